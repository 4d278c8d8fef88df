package com.peldadex.sdk.base;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.log.Log;

/**
 * Creates the plugin that the settings name for a type (PLUGIN_1 user, PLUGIN_2 pay, PLUGIN_4
 * share, PLUGIN_8 points), or null when none is named or it can't be made.
 */
public class PluginFactory {

    public static PluginFactory instance;

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public Object initPlugin(int type) {
        String name = PeldaDexSDK.getInstance().getString("PLUGIN_" + type, null);
        if (name == null) {
            Log.d("PeldaDexSDK", "no plugin for type " + type);
            return null;
        }
        try {
            return Class.forName(name).newInstance();
        } catch (Exception e) {
            Log.e("PeldaDexSDK", "plugin " + name + " failed:" + e);
            return null;
        }
    }
}
