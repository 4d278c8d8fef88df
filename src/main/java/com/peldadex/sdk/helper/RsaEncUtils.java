/*
 * Encrypts text with a Base64 public key and decrypts it with a Base64 private key. Both public
 * methods build the key through KeyFactory, pass the bytes through doFinal, and convert between
 * UTF-8 text and Base64 at the edges. Encrypted output is Base64 without line breaks, while
 * decryption reads the default Base64 form. Any checked or runtime failure is wrapped.
 */
package com.peldadex.sdk.helper;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with Base64 keys (X.509 public, PKCS#8 private): RSA/ECB/PKCS1Padding in blocks, so data
 * longer than one block works (117 bytes in, 128 out for a 1024-bit key). Failures throw
 * IllegalStateException.
 */
public class RsaEncUtils {

    public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String encryptByPublicKey(String data, String base64PubKey) {
        try {
            Key key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PubKey, Base64.DEFAULT)));
            byte[] enc = doFinal(Cipher.ENCRYPT_MODE, key, data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(enc, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encrypt failed", e);
        }
    }

    public static String decryptByPrivateKey(String base64Cipher, String base64PriKey) {
        try {
            Key key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(base64PriKey, Base64.DEFAULT)));
            byte[] dec = doFinal(Cipher.DECRYPT_MODE, key, Base64.decode(base64Cipher, Base64.DEFAULT));
            return new String(dec, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("RSA decrypt failed", e);
        }
    }

    private static byte[] doFinal(int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        int size = ((RSAKey) key).getModulus().bitLength() / 8;
        // PKCS#1 v1.5 padding takes 11 bytes of each block, so plaintext chunks are the modulus
        // size minus 11 while ciphertext chunks are the full size. For a 2048-bit key the size is
        // 256: 300 input bytes split into 245 and 55 and yield 512 output bytes, which decryption
        // reads back as two 256-byte chunks.
        int block = mode == Cipher.ENCRYPT_MODE ? size - 11 : size;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            // Each chunk is a separate doFinal on the same initialised cipher, which resets it for
            // the next one. An empty input skips the loop and yields zero bytes.
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }
}
