/*
 * Forwards analytics reporting calls to one event-reporting plugin that PluginFactory supplies.
 * init must run first: it asks the factory for a plugin at a fixed id, casts it to IPoint and
 * calls its onInit. Until then, or if the factory returns null, every report method logs an error
 * under the PeldaDexSDK tag and returns without reporting. Callers share the instance from
 * getInstance, so they all report through the same plugin reference.
 */
package com.peldadex.sdk.plugin;

import com.peldadex.sdk.IPoint;
import com.peldadex.sdk.PayParams;
import com.peldadex.sdk.base.PluginFactory;
import com.peldadex.sdk.log.Log;
import com.peldadex.sdk.verify.UToken;

import org.json.JSONObject;

public class PeldaDexPoints {

    /**
     * Null until init gets a plugin from the factory. Each report method checks it before
     * delegating, so calls made before init are dropped, not queued.
     */
    public IPoint reporterPlugin;
    public static PeldaDexPoints mInstance;

    /**
     * The class lock is taken on every call, so at most one instance is created across threads.
     */
    public static PeldaDexPoints getInstance(){
        synchronized (PeldaDexPoints.class){
            if (mInstance == null){
                mInstance = new PeldaDexPoints();
            }
        }
        return mInstance;
    }

    @SuppressWarnings("ConstantConditions")
    public void init(){
        // Casting null is allowed, so a missing plugin just leaves reporting disabled. A non-null
        // object that is not an IPoint would throw ClassCastException here.
        reporterPlugin = (IPoint) PluginFactory.getInstance().initPlugin(8);

        if (reporterPlugin != null){
            reporterPlugin.onInit();
        }
    }

    public void reportLogin(UToken uToken, boolean isSuccess){

        if (reporterPlugin == null){
            Log.e("PeldaDexSDK","PeldaDexPoints reportLogin failed for no reporter plugin");
            return;
        }

        // Passes the token and outcome straight through, so both failed and successful logins
        // reach the plugin.
        reporterPlugin.onLoginFinished(uToken,isSuccess);

    }

    public void reportRegister(UToken uToken, boolean isSuccess){

        if (reporterPlugin == null){
            Log.e("PeldaDexSDK","PeldaDexPoints reportRegister failed for no reporter plugin");
            return;
        }

        // Same guard-then-delegate pattern as reportLogin. Registration outcomes of either kind
        // are forwarded.
        reporterPlugin.onRegister(uToken,isSuccess);
    }

    public void reportPurchase(PayParams info, boolean isSuccess){

        if (reporterPlugin == null){
            Log.e("PeldaDexSDK","PeldaDexPoints reportPurchase failed for no reporter plugin");
            return;
        }

        // The purchase parameters go to the plugin unchanged together with the success flag.
        reporterPlugin.onPurchaseFinished(info,isSuccess);
    }

    public void reportCustom(String eventName, JSONObject customInfo){

        if (reporterPlugin == null){
            Log.e("PeldaDexSDK","PeldaDexPoints reportCustom failed for no reporter plugin");
            return;
        }

        // Event name and JSON payload go to the plugin as given. No validation happens here.
        reporterPlugin.reportCustom(eventName,customInfo);

    }

    public void reportOnPause(){

        if (reporterPlugin == null){
            Log.e("PeldaDexSDK","PeldaDexPoints reportOnPause failed for no reporter plugin");
            return;
        }

        reporterPlugin.onPause();
    }

    public void reportOnResume(){

        if (reporterPlugin == null){
            Log.e("PeldaDexSDK","PeldaDexPoints reportOnResume failed for no reporter plugin");
            return;
        }

        reporterPlugin.onResume();

    }

    public void reportOnDestory(){

        if (reporterPlugin == null){
            Log.e("PeldaDexSDK","PeldaDexPoints reportOnDestory failed for no reporter plugin");
            return;
        }

        reporterPlugin.onDestory();

    }

    public void reportLogout(){

        if (reporterPlugin == null){
            Log.e("PeldaDexSDK","PeldaDexPoints reportQuit failed for no reporter plugin");
            return;
        }

        reporterPlugin.onLogout();

    }
}
