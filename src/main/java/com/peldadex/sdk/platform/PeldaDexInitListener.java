/*
 * Callbacks the SDK makes back into the game, one per kind of result. Most carry an int code with
 * a message, a UToken, an order, or the fetched products in a map keyed by String.
 */
package com.peldadex.sdk.platform;

import com.peldadex.sdk.PeldaDexOrder;
import com.peldadex.sdk.PeldaDexProduct;
import com.peldadex.sdk.verify.UToken;

import java.util.Map;

/**
 * The game's callbacks, given to PeldaDexPlatform.init.
 */
public interface PeldaDexInitListener {

    void onInitResult(int code, String msg);

    void onLoginResult(int code, UToken token);

    void onSwitchAccount(UToken token);

    void onLogout(int code, String msg);

    void onPayResult(int code, String msg);

    void onSinglePayResult(int code, PeldaDexOrder order);

    void onRechargeResult(int code, PeldaDexOrder order);

    void onShareResult(int code, String msg);

    void onPrivacyResult(int code, String msg);

    void onFetchProductsResult(int code, Map<String, PeldaDexProduct> products);

    void onTouristBindResult(int code, UToken token);

    void onFirstTouristLogin();

    /**
     * Receives the raw response text rather than a code.
     */
    void onCustomInitResult(String response);

    void onResult(int code, String msg);

    void onDestroy();
}
