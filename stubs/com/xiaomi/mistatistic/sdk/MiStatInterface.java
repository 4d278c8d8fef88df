/*
 * A small working replacement of the MiStat statistics SDK (no upload service here): after
 * initialize it keeps what is recorded (count events, page starts/ends, exceptions) in the public
 * lists below instead of uploading it.
 */
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiStatInterface {
    public static final String TAG = "MiStat";

    public static class CountEvent {
        public String group;
        public String id;
        public Map<String, String> params;

        @Override
        public String toString() {
            return group + "/" + id + params;
        }
    }

    public static final List<CountEvent> countEvents = Collections.synchronizedList(new ArrayList<CountEvent>());
    /** "start:page" / "end:page" in call order. */
    public static final List<String> pageRecords = Collections.synchronizedList(new ArrayList<String>());
    public static final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<Throwable>());

    public static Context sContext;
    public static String sAppId;
    public static String sAppKey;
    public static String sChannel;
    public static int sUploadPolicy;
    public static long sUploadInterval;
    public static boolean sLogEnabled;
    public static boolean sCatcherInstalled;

    public static void initialize(Context context, String appId, String appKey, String channel,
                                  boolean useSystemService) throws MiStatException {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            throw new MiStatException("appId or appKey is empty");
        }
        sContext = context.getApplicationContext();
        sAppId = appId;
        sAppKey = appKey;
        sChannel = channel;
        log("initialize appId=" + appId + ",channel=" + channel);
    }

    private static boolean isInitialized() {
        return sAppId != null;
    }

    public static void setUploadPolicy(int policy, long interval) {
        sUploadPolicy = policy;
        sUploadInterval = interval;
    }

    public static void enableLog(boolean enable) {
        sLogEnabled = enable;
    }

    /**
     * Installs (once) an uncaught-exception handler that records the exception, then hands it on
     * to the handler that was there before.
     */
    public static synchronized void enableExceptionCatcher(boolean enable) {
        if (!enable || sCatcherInstalled) {
            return;
        }
        sCatcherInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                recordException(e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    /**
     * Dropped (logged) before initialize.
     */
    public static void recordCountEvent(String group, String id, Map<String, String> params) {
        if (!isInitialized()) {
            Log.w(TAG, "recordCountEvent before initialize: " + id);
            return;
        }
        CountEvent event = new CountEvent();
        event.group = group;
        event.id = id;
        event.params = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        countEvents.add(event);
        log("count " + event);
    }

    public static void recordException(Throwable e) {
        if (!isInitialized()) {
            Log.w(TAG, "recordException before initialize: " + e);
            return;
        }
        exceptions.add(e);
        log("exception " + e);
    }

    public static void recordPageStart(Context context, String page) throws MiStatException {
        recordPage("start:" + page);
    }

    public static void recordPageEnd(Context context, String page) throws MiStatException {
        recordPage("end:" + page);
    }

    private static void recordPage(String record) throws MiStatException {
        if (!isInitialized()) {
            throw new MiStatException("MiStatInterface.initialize() first");
        }
        pageRecords.add(record);
        log("page " + record);
    }

    private static void log(String msg) {
        if (sLogEnabled) {
            Log.d(TAG, msg);
        }
    }
}
