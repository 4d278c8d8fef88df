/*
 * Builds a UDevice snapshot from Build constants, the display metrics, the default Locale and the
 * ReporterUtils, IdentifierManager and IPUtils lookups. Any text field that comes back null or
 * empty is replaced by the caller's defaultValue. The numeric fields are stored as read.
 */
package com.peldadex.sdk.analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.peldadex.sdk.distributor.report.ReporterUtils;
import com.peldadex.sdk.manager.IdentifierManager;

import java.util.Locale;

/**
 * Collects the device data (UDevice).
 */
public class UDManager {

    /**
     * A lazily created singleton; the synchronized getter keeps two threads from each creating
     * one.
     */
    public static UDManager mInstance;

    public static synchronized UDManager getInstance() {
        if (mInstance == null) {
            mInstance = new UDManager();
        }
        return mInstance;
    }

    /**
     * Text fields that can't be read get defaultValue.
     */
    public UDevice collectDeviceInfo(Context context, String defaultValue) {
        UDevice device = new UDevice();
        device.model = or(Build.MODEL, defaultValue);
        device.brand = or(Build.BRAND, defaultValue);
        device.manufacturer = or(Build.MANUFACTURER, defaultValue);
        device.osVersion = or(ReporterUtils.acquireOSVersion(), defaultValue);
        // The int fields (sdkInt and the screen sizes) never take defaultValue.
        device.sdkInt = Build.VERSION.SDK_INT;
        device.androidId = or(ReporterUtils.acquireAndroidID(context), defaultValue);
        device.deviceId = or(ReporterUtils.acquireDeviceId(context), defaultValue);
        device.macAddress = or(ReporterUtils.acquireMacAddress(context), defaultValue);
        device.aaid = or(IdentifierManager.getAAID(context), defaultValue);
        device.ip = or(IPUtils.getIpAddress(context), defaultValue);
        // widthPixels and heightPixels follow the current orientation, so a rotated device swaps
        // them.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        device.screenWidth = metrics.widthPixels;
        device.screenHeight = metrics.heightPixels;
        device.language = or(Locale.getDefault().getLanguage(), defaultValue);
        device.country = or(Locale.getDefault().getCountry(), defaultValue);
        return device;
    }

    /**
     * Both null and "" count as missing: or("", "unknown") and or(null, "unknown") both give
     * "unknown".
     */
    private static String or(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
