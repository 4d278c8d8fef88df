package com.peldadex.sdk.verify;

import android.text.TextUtils;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.distributor.report.ReporterUtils;
import com.peldadex.sdk.log.Log;
import com.peldadex.sdk.utils.PeldaDexHttpUtils;
import com.peldadex.sdk.utils.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK server calls. Each request carries the base params and is signed with the app key
 * (PeldaDexHttpUtils); replies are {"state":1,"data":{...}}, any other state is the server's
 * failure code (2 bad sign, 3 unknown user or token, 4 missing params, 18 tourist login not
 * allowed, 19 tourist bind not allowed, 1000 user exists, 1001 tourist info mismatch, 1002 account
 * already bound). A token reply gives a UToken; a failure a UToken carrying the code (0 when the
 * server could not be reached). Calls block: run them off the main thread.
 */
public class PeldaDexProxy {

    public static final String KEY_LAST_USER_ID = "peldadex_last_user_id";
    public static final String KEY_LAST_TOKEN = "peldadex_last_token";

    public static String url(String path) {
        return PeldaDexSDK.getInstance().getPeldaDexServerURL() + path;
    }

    /** Empty values are left out, so they take no part in the sign. */
    private static void put(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /** Signed GET (with the base params and the point session) of a server path. */
    public static String signedGet(String path, Map<String, String> params) {
        PeldaDexHttpUtils.addBaseParam(params);
        return PeldaDexHttpUtils.httpGet(url(path), params, true);
    }

    /** The reply as JSON; {} when there is none (request failed) or it is not JSON. */
    public static JSONObject reply(String result) {
        try {
            return new JSONObject(result);
        } catch (Exception e) {
            Log.e("PeldaDexSDK", "no server reply:" + result);
            return new JSONObject();
        }
    }

    /** The reply's data, or null when the request failed or the state is not 1. */
    public static JSONObject parseData(String result) {
        JSONObject json = reply(result);
        return json.optInt("state") == 1 ? json.optJSONObject("data") : null;
    }

    /**
     * A token reply to a UToken. A good one is kept as the last login for lastTimeLogin.
     */
    public static UToken parseToken(String result) {
        JSONObject data = parseData(result);
        if (data == null) {
            return new UToken(reply(result).optInt("state"));
        }
        UToken token = new UToken(data.optString("userID"), data.has("sdkUserID") ? data.optString("sdkUserID") : null,
                data.optString("token"), data.optString("extension"), data.optBoolean("firstLogin"));
        token.setTouristAccount(data.optBoolean("tourist"));
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(PeldaDexSDK.getInstance().getContext());
        sp.putString(KEY_LAST_USER_ID, token.getUserID());
        sp.putString(KEY_LAST_TOKEN, token.getToken());
        return token;
    }

    /**
     * The channel's login data (JSON with uid and session) to an SDK account.
     */
    public static UToken auth(String channelLoginData) {
        Map<String, String> params = new HashMap<>();
        put(params, "extension", channelLoginData);
        put(params, "deviceID", ReporterUtils.getDeviceId());
        return parseToken(signedGet("/user/getToken", params));
    }

    /**
     * Logs the tourist with this visitor id in (made on its first login); the reply's extension is
     * the visitor id the server keeps.
     */
    public static UToken touristLogin(String visitorId) {
        Map<String, String> params = new HashMap<>();
        put(params, "visitorId", visitorId);
        put(params, "deviceID", ReporterUtils.getDeviceId());
        put(params, "deviceInfo", ReporterUtils.getDeviceInfo());
        return parseToken(signedGet("/user/touristLogin", params));
    }

    /**
     * Whether this visitor may log in as a tourist; false when the server can't be asked.
     */
    public static Boolean canTouristLogin(String visitorId) {
        Map<String, String> params = new HashMap<>();
        put(params, "visitorId", visitorId);
        JSONObject data = parseData(signedGet("/user/canTouristLogin", params));
        return data != null && data.optBoolean("canTourist");
    }

    /**
     * Logs the account of the last login in again with its token; code 5 when there is none.
     */
    public static UToken lastTimeLogin() {
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(PeldaDexSDK.getInstance().getContext());
        String userID = sp.getString(KEY_LAST_USER_ID);
        String token = sp.getString(KEY_LAST_TOKEN);
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(token)) {
            Log.e("PeldaDexSDK", "no last login");
            return new UToken(5);
        }
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("token", token);
        return parseToken(signedGet("/user/lastLogin", params));
    }

    /**
     * Binds the tourist (visitor id + its SDK token) to the channel account (its login data).
     */
    public static UToken bindTourist(String visitorId, String touristToken, String accountInfo) {
        Map<String, String> params = new HashMap<>();
        put(params, "visitorId", visitorId);
        put(params, "touristToken", touristToken);
        put(params, "extension", accountInfo);
        return parseToken(signedGet("/user/bindTourist", params));
    }

    /**
     * Posts the privacy agreement (token, userId, appId) as signed JSON.
     */
    public static Boolean submitPrivacyParams(JSONObject params) {
        PeldaDexHttpUtils.encStr(params);
        return parseData(PeldaDexHttpUtils.synJsonPost(url("/user/privacy"), params)) != null;
    }

    /**
     * Keeps a role of the logged-in user on the server; false without a login or on failure.
     */
    public static boolean submitGameRoleProfile(String roleId, String roleName, String roleLevel,
                                                String serverId, String serverName) {
        UToken token = PeldaDexSDK.getInstance().getUToken();
        if (token == null) {
            Log.e("PeldaDexSDK", "submitGameRoleProfile: please login first");
            return false;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userID", token.getUserID());
        params.put("token", token.getToken());
        put(params, "roleId", roleId);
        put(params, "roleName", roleName);
        put(params, "roleLevel", roleLevel);
        put(params, "serverId", serverId);
        put(params, "serverName", serverName);
        return parseData(signedGet("/user/roleProfile", params)) != null;
    }
}
