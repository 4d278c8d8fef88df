/*
 * Events a reporting plugin receives: login, registration and purchase results with a success
 * flag, named custom events with JSON data, logout and activity lifecycle.
 */
package com.peldadex.sdk;

import com.peldadex.sdk.verify.UToken;

import org.json.JSONObject;

/**
 * The points (reporting) plugin (plugin type 8).
 */
public interface IPoint {

    void onInit();

    void onLoginFinished(UToken uToken, boolean isSuccess);

    void onRegister(UToken uToken, boolean isSuccess);

    void onPurchaseFinished(PayParams info, boolean isSuccess);

    void reportCustom(String eventName, JSONObject customInfo);

    void onLogout();

    void onPause();

    void onResume();

    void onDestory();
}
