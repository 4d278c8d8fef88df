package com.peldadex.sdk.utils;

import com.peldadex.sdk.net.HttpUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Request signing: the one rule of HttpUtils.generateSign (sorted non-empty k=v pairs except sign,
 * joined by &, plus the key, MD5).
 */
public class SignUtils {

    public static String encStr(Map<String, String> params, String key) {
        return HttpUtils.generateSign(key, new JSONObject(params));
    }
}
