/*
 * A plain stand-in for the channel SDK's entry class: getInstance and getSdkConfigurations. The
 * stand-in channel has no config file of its own, so its configuration is the app's ids and keys
 * from the PeldaDex settings.
 */
package com.xiaomi.mgp.sdk;

import com.peldadex.sdk.PeldaDexSDK;

public class MiGameSdk {

    public static MiGameSdk instance;

    public static MiGameSdk getInstance() {
        if (instance == null) {
            instance = new MiGameSdk();
        }
        return instance;
    }

    public SDKConfigurations getSdkConfigurations() {
        PeldaDexSDK sdk = PeldaDexSDK.getInstance();
        SDKConfigurations configurations = new SDKConfigurations();
        configurations.configMap.put("appid", String.valueOf(sdk.getAppID()));
        configurations.configMap.put("appkey", sdk.getAppKey());
        configurations.configMap.put("CLIENT_PRIVATE_KEY", sdk.getAppPrikey());
        configurations.configMap.put("SERVER_PUBLIC_KEY", sdk.getAppPubkey());
        return configurations;
    }
}
