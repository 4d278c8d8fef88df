/*
 * Queues analytics events onto one background thread, where each becomes a flat map that is merged
 * with shared fields and passed to ReportUtils.reportCustom. Events arrive as JSON strings or as
 * BaseEntity objects. Both paths post to the same Handler, so events are processed in posting
 * order. View and click events take a reference to the previous event's tip, held in mLastTip,
 * which links them into a chain. init stores the application context and the device field that
 * later events copy in.
 */
package com.peldadex.sdk.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.peldadex.sdk.ReportConfigs;
import com.peldadex.sdk.ReportSDK;
import com.peldadex.sdk.ReportUtils;
import com.peldadex.sdk.bean.BaseEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class Analytics {
    private static final String TAG = "ReportSDK";

    public static boolean isDebug;

    public static Handler mHandler;
    /**
     * This is the single tracking thread that every track call posts to, so mLastTip is read and
     * written one event at a time, in posting order.
     */
    public static HandlerThread sThread = new HandlerThread("Analytics.Track");
    public static Context mContext;
    /**
     * Holds the tip of the last processed event. The next view or click event uses it as ref_tip.
     * init resets it to an empty string.
     */
    public static String mLastTip;

    static {
        // The thread has to be running before getLooper can hand back its looper for the Handler.
        sThread.start();
        mHandler = new Handler(sThread.getLooper());
    }

    /**
     * Holds fields shared by every event, currently only the hashed MAC address. It is null until
     * init runs, and then createDefaultMap adds none of these fields.
     */
    public static Map<String, Object> defaultMap;

    /**
     * Clears the shared default map instead of replacing it and resets the last tip, so calling
     * init again starts a fresh view/click chain. Synchronized with createDefaultMap, which copies
     * the map on the tracking thread.
     */
    public static synchronized void init(Context context) {
        Log.e(TAG,"Analytics call init");
        mContext = context.getApplicationContext();
        Client.init(context.getApplicationContext());
        if (defaultMap != null) {
            defaultMap.clear();
        } else {
            defaultMap = new HashMap<String, Object>();
        }
        mLastTip = "";
        defaultMap.put("macaddress", Client.MAC_MD5);
    }

    /**
     * Builds a fresh copy for each event: the shared defaults plus ip, gameid, gamepublish_sdk_ver
     * and u8userid. A null or empty value is stored as an empty string, so each of these keys is
     * always present.
     */
    public static synchronized Map createDefaultMap() {
        Map map = new HashMap();
        if (defaultMap != null) {
            map.putAll(defaultMap);
        }
        // The IP address is looked up for each event instead of being cached in defaultMap.
        String ipAddress = IPUtils.getIpAddress(mContext);
        ipAddress = TextUtils.isEmpty(ipAddress) ? "" : ipAddress;
        map.put("ip", ipAddress);

        ReportConfigs configs = ReportSDK.getInstance().getConfigs();
        if (configs != null) {
            String gameid = configs.getAppId();
            gameid = TextUtils.isEmpty(gameid) ? "" : gameid;
            map.put("gameid", gameid);

            String gamepublish_sdk_ver = configs.getAppVersion();
            gamepublish_sdk_ver = TextUtils.isEmpty(gamepublish_sdk_ver) ? "" : gamepublish_sdk_ver;
            map.put("gamepublish_sdk_ver", gamepublish_sdk_ver);

            String u8userid = configs.getAppUserId();
            u8userid = TextUtils.isEmpty(u8userid) ? "" : u8userid;
            map.put("u8userid", u8userid);
        } else {
            map.put("gameid", "");
            map.put("gamepublish_sdk_ver", "");
            map.put("u8userid", "");
        }
        return map;
    }

    /**
     * Parsing runs on the tracking thread, so the caller never waits on it. A payload that is
     * empty, cannot be parsed or has no "event" value is dropped without a report.
     */
    public static void track(final String jsonString) {
        Log.e(TAG,"Analytics track jsonString-->"+jsonString);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(jsonString)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(jsonString);
                    final String event = jsonObject.optString("event");
                    final String ref_tip = jsonObject.optString("ref_tip");
                    final String tip = jsonObject.optString("tip");
                    if (TextUtils.isEmpty(event)) {
                        return;
                    }
                    //event 不作为参数上报
                    jsonObject.remove("event");
                    Map defaultMap = createDefaultMap();
                    // For example, after an event whose tip is "home", a click payload without
                    // ref_tip is given ref_tip "home". A ref_tip that the payload already sets is
                    // kept.
                    if (TextUtils.equals(event, EventType.VIEW.getName())
                            || TextUtils.equals(event, EventType.CLICK.getName())) {
                        if (TextUtils.isEmpty(ref_tip)) {
                            jsonObject.put("ref_tip", mLastTip);
                        }
                    }
                    // This runs for every event type. A payload with no tip sets this to an empty
                    // string, so the next view or click gets an empty ref_tip.
                    mLastTip = tip;

                    Map<String, Object> map = jsonToMap(jsonObject);
                    if (map != null) {
                        // The defaults are merged last, so they replace any event field with the
                        // same key.
                        map.putAll(defaultMap);
                        ReportUtils.reportCustom(event, map);
                        //local debug
                        if (isLogEnable()){
                            Log.e(TAG, "----------start h5 event:" + event + "---------");
                            for (String key : map.keySet()) {
                                Object value = map.get(key);
                                Log.e(TAG, key + ":" + (value != null ? value.toString() : ""));
                            }
                            Log.e(TAG, "-----------end h5 event:" + event + "----------");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike the JSON path, a view or click entity always has its ref_tip overwritten with
     * mLastTip, even if it already had one.
     */
    public static void track(final BaseEntity entity) {
        Log.e(TAG,"Analytics track getEvent-->"+(entity != null ? entity.getEvent() : null));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (entity == null) {
                        return;
                    }
                    Map defaultMap = createDefaultMap();
                    String event = entity.getEvent();
                    if (TextUtils.equals(event, EventType.VIEW.getName())
                            || TextUtils.equals(event, EventType.CLICK.getName())) {
                        entity.setRefTip(mLastTip);
                    }
                    mLastTip = entity.getTip();

                    Map<String, Object> map = entity.toMap();
                    if (map != null) {
                        map.putAll(defaultMap);
                        ReportUtils.reportCustom(event, map);
                        //local debug
                        if (isLogEnable()){
                            Log.e(TAG, "----------start local event:" + event + "---------");
                            for (String key : map.keySet()) {
                                Object value = map.get(key);
                                Log.e(TAG, key + ":" + (value != null ? value.toString() : ""));
                            }
                            Log.e(TAG, "-----------end local event:" + event + "----------");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each value is stored as its trimmed string form, so numbers, booleans and nested objects or
     * arrays arrive as text. For example, {"n": 5, "s": " a "} becomes n="5" and s="a".
     */
    public static Map<String, Object> jsonToMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = jsonObject.opt(key).toString().trim();
            map.put(key, value);
        }
        return map;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Reads the flag from the SDK configs on every call, so a change there takes effect for the
     * next event.
     */
    public static boolean isLogEnable(){
        return ReportSDK.getInstance().getConfigs().isLogEnable();
    }
}
