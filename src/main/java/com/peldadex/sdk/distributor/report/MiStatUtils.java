/*
 * Wraps the MiStatInterface statistics library. init creates one instance, whose constructor
 * copies the app, channel and sub-channel identifiers from PeldaDexSDK into static fields,
 * initializes the library and sets its upload policy. Count events then go through
 * recordCountEvent. It tags each event map with those identifiers and, for every event except
 * "mgp_sdk_init", with a random trace id held in sIndex, which changeTrackId replaces. getInstance
 * returns null until init has run, so every instance call must follow init.
 */
package com.peldadex.sdk.distributor.report;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.mistatistic.sdk.MiStatException;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.utils.MD5;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MiStatUtils {

    public static String sAppId;
    public static String sChannel;
    public static String sSubChannel;
    public static String sMiStatAppId;
    public static String sMiStatAppKey;
    public static String sIndex;
    public static String sSubChannelName;
    public static String sChannelName;
    public static MiStatUtils sInstance;

    public MiStatUtils(Context context) {
        sAppId = String.valueOf(PeldaDexSDK.getInstance().getAppID());
        sMiStatAppId = String.valueOf(PeldaDexSDK.getInstance().getMiStatAppId());
        sMiStatAppKey = String.valueOf(PeldaDexSDK.getInstance().getMiStatAppKey());

        sChannel = String.valueOf(PeldaDexSDK.getInstance().getCurrChannel());
        sSubChannel = String.valueOf(PeldaDexSDK.getInstance().getSubChannel());
        sChannelName = PeldaDexSDK.getInstance().getChannelName();
        sSubChannelName = PeldaDexSDK.getInstance().getSubChannelName();
        // sIndex is the MD5 of a fresh random UUID, so each construction and each changeTrackId
        // starts a new trace id that all later count events share.
        sIndex = MD5.getMD5(UUID.randomUUID().toString().getBytes());

        try {
            // With no sub-channel name the library gets the channel name alone; otherwise it gets
            // both joined by an underscore, e.g. "store" and "a1" give "store_a1". A failed
            // initialization is only printed, and the policy calls below still run.
            if (sSubChannelName == null || sSubChannelName.isEmpty()) {
                MiStatInterface.initialize(context, sMiStatAppId, sMiStatAppKey, sChannelName, true);
            } else {
                MiStatInterface.initialize(context, sMiStatAppId, sMiStatAppKey, sChannelName + "_" + sSubChannelName, true);
            }
        } catch (MiStatException e) {
            e.printStackTrace();
        }
        MiStatInterface.setUploadPolicy(0, 90000L);
        MiStatInterface.enableExceptionCatcher(true);
    }

    public static MiStatUtils getInstance() {
        return sInstance;
    }
    /**
     * The check is not synchronized, and only the first call's context is used; later calls change
     * nothing.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new MiStatUtils(context);
        }
    }

    public void changeTrackId(){
        sIndex = MD5.getMD5(UUID.randomUUID().toString().getBytes());
    }

    /**
     * @param enable = true 显示日志
     */
    public void enableLog(boolean enable) {
        MiStatInterface.enableLog(enable);
    }

    public void recordCountEvent(String group, String eventId) {
        // Goes through the singleton rather than this, so it relies on init having run; the
        // three-argument overload fills the empty map.
        MiStatUtils.getInstance().recordCountEvent(group, eventId, new HashMap());
    }

    /**
     * The caller's map is modified: the three id keys overwrite any existing values under the same
     * keys. eventId must not be null because equals is called on it.
     */
    public void recordCountEvent(String group, String eventId, Map<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("u8AppId", sAppId);
        map.put("u8ChannelId", sChannel);
        map.put("u8SubChannelId", sSubChannel);

        // Events named "mgp_sdk_init" carry no traceId; every other event gets the current sIndex.
        if(!eventId.equals("mgp_sdk_init"))map.put("traceId", sIndex);
        MiStatInterface.recordCountEvent(group, eventId, map);
    }

    public void recordException(Throwable ex) {
        MiStatInterface.recordException(ex);
    }

    public void recordPageEnd(Activity activity,String page) {
        try {
            // A MiStatException is only printed, so a failed page record never reaches the caller.
            MiStatInterface.recordPageEnd(activity, page);
        } catch (MiStatException e) {
            e.printStackTrace();
        }
    }

    public void recordPageStart(Activity activity,String page) {
        try {
            MiStatInterface.recordPageStart(activity, page);
        } catch (MiStatException e) {
            e.printStackTrace();
        }
    }

}
