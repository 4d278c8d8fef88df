/*
 * A thin replacement of androidx MultiDex (not served by the registries here): the platform
 * (API 21+) loads every dex file itself, so install only logs.
 */
package androidx.multidex;

import android.content.Context;
import android.util.Log;

public class MultiDex {
    public static void install(Context context) {
        Log.i("MultiDex", "install: dex files are loaded by the platform");
    }
}
