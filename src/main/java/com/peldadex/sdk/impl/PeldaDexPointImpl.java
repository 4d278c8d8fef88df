/*
 * Bridges the SDK's account and lifecycle events to ReportSDK. onInit builds ReportConfigs from
 * the SDK settings and starts ReportSDK, whose callback saves the session it returns. The other
 * methods forward logins, registrations, purchases, custom events, logout and activity lifecycle
 * calls. Login and register first record the user id in the live configs, then send the event.
 */
package com.peldadex.sdk.impl;

import android.text.TextUtils;

import com.peldadex.sdk.IPoint;
import com.peldadex.sdk.PayParams;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.ReportConfigs;
import com.peldadex.sdk.ReportSDK;
import com.peldadex.sdk.log.Log;
import com.peldadex.sdk.utils.SharedPreferenceUtil;
import com.peldadex.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The points plugin (PLUGIN_8): starts ReportSDK from the settings and hands it the SDK's events.
 */
public class PeldaDexPointImpl implements IPoint {
    public static final String TAG = "PeldaDexSDK";

    @Override
    public void onInit() {
        PeldaDexSDK sdk = PeldaDexSDK.getInstance();
        // The numeric app id is turned into text. REPORT_TYPE picks the mode: unset or "default"
        // gives Report_analyse_default, and any other value such as "ads" gives
        // Report_advertise_event. REPORT_APPID and REPORT_APPKEY fall back to "0".
        ReportConfigs configs = new ReportConfigs.Builder(String.valueOf(sdk.getAppID()), sdk.getAppKey())
                .setAppPubKey(sdk.getAppPubkey())
                .setAppPriKey(sdk.getAppPrikey())
                .setAppVersion(String.valueOf(sdk.getSDKVersionCode()))
                .setChannelId(sdk.getCurrChannel())
                .setSubChannelId(sdk.getSubChannel())
                .setChannelDesc(sdk.getChannelConfigDescId())
                .setReportAppId(sdk.getString("REPORT_APPID", "0"))
                .setReportAppKey(sdk.getString("REPORT_APPKEY", "0"))
                .setType("default".equals(sdk.getString("REPORT_TYPE", "default"))
                        ? ReportConfigs.ReportType.Report_analyse_default
                        : ReportConfigs.ReportType.Report_advertise_event)
                .create();
        ReportSDK.getInstance().init(sdk.getApplication(), configs, new ReportSDK.OnReportInitCallback() {
            @Override
            public void onReportConfigsInited(int platformId, String initSession, String initMsg) {
                Log.d(TAG, "report configs inited platformId=" + platformId + ",initSession=" + initSession);
                // An empty session is not written, so a previously saved pointSession stays in
                // place.
                if (!TextUtils.isEmpty(initSession)) {
                    SharedPreferenceUtil.getInstance(sdk.getApplication()).putString("pointSession", initSession);
                }
            }
        });
    }

    @Override
    public void onLoginFinished(UToken uToken, boolean isSuccess) {
        // The configs are updated before ReportSDK is called, so they already hold the user when
        // it handles the event.
        setUser(uToken, isSuccess);
        ReportSDK.getInstance().onLoginEvent(uToken.getUserID(), isSuccess, params(uToken));
    }

    @Override
    public void onRegister(UToken uToken, boolean isSuccess) {
        setUser(uToken, isSuccess);
        ReportSDK.getInstance().onRegisterEvent(uToken.getUserID(), isSuccess, params(uToken));
    }

    @Override
    public void onPurchaseFinished(PayParams info, boolean isSuccess) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("productDesc", info.getProductDesc());
        // The order id fills both the orderId and transactionId arguments, the channel name is
        // passed as the payment type, and productDesc travels in the extra params.
        ReportSDK.getInstance().onPurchaseEvent(info.getOrderID(), info.getProductId(), info.getProductName(),
                info.getBuyNum(), info.getCurrency(), info.getOrderID(), info.getPrice(),
                PeldaDexSDK.getInstance().getChannelName(), isSuccess, params);
    }

    @Override
    public void reportCustom(String eventName, JSONObject customInfo) {
        ReportSDK.getInstance().onCustomEvent(eventName, customInfo);
    }

    @Override
    public void onLogout() {
        ReportSDK.getInstance().onQuitEvent();
    }

    @Override
    public void onPause() {
        ReportSDK.getInstance().onPause();
    }

    @Override
    public void onResume() {
        ReportSDK.getInstance().onResume();
    }

    @Override
    public void onDestory() {
        ReportSDK.getInstance().onDestory();
    }

    /**
     * A signed-in user becomes Analytics' u8userid.
     */
    private void setUser(UToken uToken, boolean isSuccess) {
        ReportConfigs configs = ReportSDK.getInstance().getConfigs();
        // The configs change only after a success with a non-empty user id, and only once
        // ReportSDK has configs. A failed login keeps the previous user.
        if (isSuccess && configs != null && !TextUtils.isEmpty(uToken.getUserID())) {
            configs.setAppUserId(uToken.getUserID());
        }
    }

    private Map<String, Object> params(UToken uToken) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The result code and tourist flag accompany both login and register events.
        params.put("code", uToken.getCode());
        params.put("tourist", uToken.isTouristAccount());
        return params;
    }
}
