/*
 * Fetches a URL with a blocking GET and returns the body as text, or null when anything goes
 * wrong.
 */
package com.selnoVio.base;

import com.selnoVio.VigameLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP helpers of the game framework.
 */
public class HttpUtil {
    public static final String TAG = "HttpUtil";

    /**
     * GETs the url and returns the body, or null on any failure or a status other than 200.
     */
    public static String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            // Connect and read are each limited to 10 seconds; a timeout lands in the catch and
            // yields null.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            // Any status other than 200, including other 2xx codes, returns null without reading a
            // body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                VigameLog.e(TAG, "get " + url + " status:" + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            VigameLog.e(TAG, "get " + url + " failed:" + e);
            return null;
        } finally {
            // conn is still null when new URL or openConnection throws.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
