package com.peldadex.sdk;

import java.util.Map;

/**
 * Hands Analytics' events to ReportSDK.
 */
public class ReportUtils {

    public static void reportCustom(String event, Map<String, Object> map) {
        ReportSDK.getInstance().onCustomEvent(event, map);
    }
}
