/*
 * Wraps one private SharedPreferences file behind a lazily built, synchronized singleton. Reads
 * and writes go straight to it, and each write is committed before the call returns.
 */
package com.peldadex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldadex.sdk.PeldaDexSDK;

/**
 * The SDK's own preferences file (privacy flag, point session, last login).
 */
public class SharedPreferenceUtil {

    public static final String SP_NAME = "peldadex_sdk_sp";

    public static SharedPreferenceUtil instance;
    public SharedPreferences preferences;

    public SharedPreferenceUtil(Context context) {
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null context (before init) falls back to the Application.
     */
    public static synchronized SharedPreferenceUtil getInstance(Context context) {
        if (instance == null) {
            // Only the first call picks the context, and later calls reuse the same instance
            // whatever they pass. The application context is kept, so no Activity is held.
            Context ctx = context != null ? context.getApplicationContext() : PeldaDexSDK.getInstance().getApplication();
            instance = new SharedPreferenceUtil(ctx);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes synchronously, so the value is on disk when put returns, but it blocks the
        // calling thread.
        preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * Returns "" when the key is unset.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
