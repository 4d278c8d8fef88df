/*
 * Callbacks PeldaDexSDK makes to the platform layer, one per kind of result: login, account
 * switch, logout, auth, share, privacy, recharge, single pay, product fetch, custom init and
 * tourist events. Implementers must provide every method.
 */
package com.peldadex.sdk.base;

import com.peldadex.sdk.PeldaDexOrder;
import com.peldadex.sdk.PeldaDexProduct;
import com.peldadex.sdk.verify.UToken;

import java.util.Map;

/**
 * What PeldaDexSDK hands on to the platform layer (set by PeldaDexPlatform.init).
 */
public interface IXMGameSDKListener {

    void onResult(int code, String msg);

    void onLoginResult(String loginCallback);

    /**
     * Two overloads: one without data, and one that carries the switch callback text.
     */
    void onSwitchAccount();

    void onSwitchAccount(String switchCallback);

    void onLogout(int code, String msg);

    void onAuthResult(UToken token);

    void onShareCallback(int result, String msg);

    void onPrivacyCallback(int result, String msg);

    void onRechargeCallback(int result, PeldaDexOrder order);

    void onSinglePayResult(int result, PeldaDexOrder order);

    void onFetchProductCallback(int result, Map<String, PeldaDexProduct> productMap);

    void onCustomInitResult(String response);

    void onTouristBindCompleted(UToken token);

    void onFirstTouristLogin();
}
