package com.peldadex.sdk.analytics;

import android.content.Context;

import com.peldadex.sdk.distributor.report.ReporterUtils;
import com.peldadex.sdk.utils.MD5;

/**
 * The device fields Analytics adds to every event.
 */
public class Client {

    /**
     * MD5 of the MAC address (of "" when there is none).
     */
    public static String MAC_MD5 = MD5.getMD5("");

    public static void init(Context context) {
        String mac = ReporterUtils.acquireMacAddress(context);
        MAC_MD5 = MD5.getMD5(mac == null ? "" : mac);
    }
}
