package com.peldadex.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The advertising (anonymous) id of this install. No id provider is on the device here, so the
 * id is generated once and kept in prefs.
 */
public class IdentifierManager {

    public static final String PREFS = "peldadex_identifier";
    public static final String KEY_AAID = "aaid";

    /**
     * "" without a context.
     */
    public static String getAAID(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String aaid = preferences.getString(KEY_AAID, "");
        if (TextUtils.isEmpty(aaid)) {
            aaid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_AAID, aaid).commit();
        }
        return aaid;
    }
}
