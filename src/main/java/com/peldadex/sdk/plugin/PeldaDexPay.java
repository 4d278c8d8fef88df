/*
 * Holds the lazily created pay singleton, which passes purchases and product queries to the plugin
 * that init loads. pay and payCustom record the params before calling the plugin. getCurrPayParams
 * returns them to whatever reports the outcome later.
 */
package com.peldadex.sdk.plugin;

import com.peldadex.sdk.IPay;
import com.peldadex.sdk.PayParams;
import com.peldadex.sdk.base.PluginFactory;
import com.peldadex.sdk.log.Log;

import java.util.List;

/**
 * Forwards billing to the pay plugin (type 2) loaded by init(), and keeps the params of the
 * current purchase for the result reports. Calls do nothing but log while no plugin is loaded.
 */
public class PeldaDexPay {

    public static PeldaDexPay instance;

    public IPay payPlugin;
    public PayParams currPayParams;

    public static PeldaDexPay getInstance() {
        if (instance == null) {
            instance = new PeldaDexPay();
        }
        return instance;
    }

    public void init() {
        // Until init runs, or while the factory yields null, every call is logged and dropped.
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);
    }

    public void pay(PayParams data) {
        if (payPlugin == null) {
            Log.e("PeldaDexSDK", "PeldaDexPay pay failed for no pay plugin");
            return;
        }
        // Stored before the plugin call, so a result delivered during pay already finds them. A
        // refused call keeps the previous purchase's params.
        currPayParams = data;
        payPlugin.pay(data);
    }

    public void payCustom(PayParams data, String extra) {
        if (payPlugin == null) {
            Log.e("PeldaDexSDK", "PeldaDexPay payCustom failed for no pay plugin");
            return;
        }
        currPayParams = data;
        payPlugin.payCustom(data, extra);
    }

    public void fetchProducts(List<String> productIDs) {
        if (payPlugin == null) {
            Log.e("PeldaDexSDK", "PeldaDexPay fetchProducts failed for no pay plugin");
            return;
        }
        payPlugin.fetchProducts(productIDs);
    }

    public boolean isSupport(String method) {
        // False without a plugin, otherwise whatever the plugin answers for that method name.
        return payPlugin != null && payPlugin.isSupportMethod(method);
    }

    public PayParams getCurrPayParams() {
        return currPayParams;
    }
}
