/*
 * A small working replacement of the platform helper Utils: an install id kept in prefs, the
 * device id where the platform gives one, and the channel name from the app's settings.
 */
package com.google.extra.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.peldadex.sdk.PeldaDexSDK;

import java.util.UUID;

public class Utils {

    private static Context context() {
        Context context = PeldaDexSDK.getInstance().getApplication();
        return context != null ? context : PeldaDexSDK.getInstance().getContext();
    }

    /** An id made once for this install and kept in prefs. */
    public static String get_lsn() {
        SharedPreferences sp = context().getSharedPreferences("extra_platform", Context.MODE_PRIVATE);
        String lsn = sp.getString("lsn", null);
        if (TextUtils.isEmpty(lsn)) {
            lsn = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("lsn", lsn).apply();
        }
        return lsn;
    }

    /** The device id where the platform gives one (it needs the phone permission), else "". */
    public static String get_imei() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            String id = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getChannel() {
        return PeldaDexSDK.getInstance().getChannelName();
    }
}
