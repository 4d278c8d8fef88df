/*
 * A plain stand-in for the channel SDK's preferences helper: the channel account (uid as "userId",
 * session as "token") kept in the app's "mgp_sdk" preferences. PeldaDexPlatform's
 * openGameAccountRecharge reads it by reflection.
 */
package com.xiaomi.mgp.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldadex.sdk.PeldaDexSDK;

public class SharedPreferencesUtil {

    public SharedPreferences preferences;

    public static SharedPreferencesUtil getInstance() {
        SharedPreferencesUtil util = new SharedPreferencesUtil();
        util.preferences = PeldaDexSDK.getInstance().getApplication().getSharedPreferences("mgp_sdk", Context.MODE_PRIVATE);
        return util;
    }

    /** Null when unset. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putAccount(long userId, String token) {
        preferences.edit().putLong("userId", userId).putString("token", token).commit();
    }

    public void clear() {
        preferences.edit().clear().commit();
    }
}
