/*
 * Hashes bytes, or the UTF-8 bytes of text, with MD5 and returns 32 lowercase hex characters, or
 * "" when hashing fails.
 */
package com.peldadex.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 as lowercase hex.
 */
public class MD5 {

    public static String getMD5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255. %02x pads, so 0x0a
                // prints as "0a" and each byte stays two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * UTF-8 bytes of the text; null gives "".
     */
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        return getMD5(text.getBytes(StandardCharsets.UTF_8));
    }
}
