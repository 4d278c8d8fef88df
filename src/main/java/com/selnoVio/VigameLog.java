package com.selnoVio;

import android.util.Log;

/**
 * The game framework's log: android.util.Log under the caller's tag.
 */
public class VigameLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
