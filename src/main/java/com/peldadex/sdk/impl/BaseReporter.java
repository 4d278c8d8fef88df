/*
 * Base for the reporting platforms. Each subclass only names its platform, and every report method
 * turns its arguments into a JSON params object and calls deliver. deliver checks the report URL,
 * wraps the params with platform, appId and event, and queues the POST on the shared sender
 * thread. init should run before any event so the body carries the app id.
 */
package com.peldadex.sdk.impl;

import android.app.Application;
import android.text.TextUtils;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.log.Log;
import com.peldadex.sdk.utils.PeldaDexHttpUtils;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reporting platform registered in ReportSDK. Its platform is a service that can't be had here,
 * so every event is delivered to the report server at the settings' REPORT_POST_URL as
 * {"platform","appId","event","params"}, off the main thread.
 */
public abstract class BaseReporter {
    public static final String TAG = "ReportSDK";

    /**
     * One sender thread for every reporter, so events leave in call order.
     */
    public static ExecutorService sSender = Executors.newSingleThreadExecutor();

    /**
     * Set by init. mAppId goes into every delivered body; before init it is null, and put then
     * leaves appId out of the body.
     */
    public Application mApplication;
    public String mAppId;
    public String mAppKey;
    public String mChannel;

    /**
     * The platform's name in each delivered body.
     */
    public abstract String getPlatform();

    public void init(Application application, String appId, String appKey, String channel) {
        mApplication = application;
        mAppId = appId;
        mAppKey = appKey;
        mChannel = channel;
        Log.d(TAG, getPlatform() + " reporter init appId=" + appId + ",channel=" + channel);
    }

    public void reportCustom(String eventName, JSONObject params) {
        deliver(eventName, params);
    }

    public void reportCustom(String eventName, Map<String, Object> params) {
        deliver(eventName, toJson(params));
    }

    public void reportLogin(String accountId, boolean isSuccess, Map<String, Object> params) {
        // The caller's map goes in first and the fixed fields after it, so an accountId or
        // isSuccess already in params is overwritten.
        deliver("login", put(toJson(params), "accountId", accountId, "isSuccess", isSuccess));
    }

    public void reportRegister(String accountId, boolean isSuccess, Map<String, Object> params) {
        deliver("register", put(toJson(params), "accountId", accountId, "isSuccess", isSuccess));
    }

    public void reportPurchase(String orderId, String productId, String productName, int productCount,
                               String currency, String transactionId, int price, String paymentType,
                               boolean isSuccess, Map<String, Object> params) {
        // Same order as login: caller keys first, then the purchase fields, which win on clashes.
        // A null string field such as currency is dropped from the JSON.
        deliver("purchase", put(toJson(params), "orderId", orderId, "productId", productId,
                "productName", productName, "productCount", productCount, "currency", currency,
                "transactionId", transactionId, "price", price, "paymentType", paymentType,
                "isSuccess", isSuccess));
    }

    public void reportQuit() {
        deliver("quit", new JSONObject());
    }

    public void onPause() {
        deliver("pause", new JSONObject());
    }

    public void onResume() {
        deliver("resume", new JSONObject());
    }

    public void onDestory() {
        deliver("destroy", new JSONObject());
    }

    public void deliver(final String event, JSONObject params) {
        // The URL is read on every call, so a changed setting affects later events. An empty or
        // null URL drops the event with only an error log.
        final String url = PeldaDexSDK.getInstance().getReportPostUrl();
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, getPlatform() + " deliver " + event + " failed for no REPORT_POST_URL");
            return;
        }
        // params is nested as an object under "params". body and url are final so the sender
        // thread uses the values captured at this call.
        final JSONObject body = put(new JSONObject(), "platform", getPlatform(), "appId", mAppId,
                "event", event, "params", params);
        sSender.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the single shared thread; the result is only logged, so a failed
                // delivery is not retried.
                String result = PeldaDexHttpUtils.synJsonPost(url, body);
                Log.d(TAG, getPlatform() + " deliver " + event + " -->" + result);
            }
        });
    }

    public static JSONObject toJson(Map<String, Object> params) {
        // A null map gives an empty object, so callers always get one to add fields to.
        return params == null ? new JSONObject() : new JSONObject(params);
    }

    /**
     * Puts the key/value pairs; a null value leaves its key out.
     */
    public static JSONObject put(JSONObject obj, Object... keyValues) {
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                // Keys sit at even indexes and values at the following odd ones. For example,
                // put(o, "a", 1, "b", null) sets a to 1 and leaves b out. A JSONException stops
                // the loop and keeps the pairs set so far.
                obj.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
