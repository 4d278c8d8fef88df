/*
 * A plain stand-in for the ad SDK's entry point (there is no ad service here): it keeps the values
 * the app hands it, so the stand-in ads and tests can read them.
 */
package com.anythink.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ATSDK {
    public static Context context;
    public static String appId;
    public static String appKey;
    public static boolean networkLogDebug;
    public static boolean integrationChecked;
    public static Map<String, Map<String, Object>> placementCustomMaps = new HashMap<>();

    public static void init(Context ctx, String id, String key) {
        context = ctx.getApplicationContext();
        appId = id;
        appKey = key;
    }

    public static void initPlacementCustomMap(String placementId, Map<String, Object> customMap) {
        placementCustomMaps.put(placementId, customMap);
    }

    public static Map<String, Object> getPlacementCustomMap(String placementId) {
        return placementCustomMaps.get(placementId);
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void integrationChecking(Context ctx) {
        integrationChecked = true;
    }
}
