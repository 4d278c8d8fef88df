package com.peldadex.sdk.utils;

import android.content.Context;

/**
 * Resolves "R.string.name" by name in the app's package; other text (or a name not found) is
 * returned as it is.
 */
public class ResourceHelper {

    public static final String STRING_PREFIX = "R.string.";

    public static String getStringByIdentifier(Context context, String text) {
        if (context == null || text == null || !text.startsWith(STRING_PREFIX)) {
            return text;
        }
        int id = context.getResources().getIdentifier(text.substring(STRING_PREFIX.length()), "string", context.getPackageName());
        return id == 0 ? text : context.getString(id);
    }
}
