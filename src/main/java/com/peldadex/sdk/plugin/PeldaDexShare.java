/*
 * Holds the lazily created share singleton and passes share, shareLink and sharePhoto to the
 * plugin that init loads. Each call checks for the plugin first and only logs when it is missing.
 * isSupport lets callers test a method name beforehand.
 */
package com.peldadex.sdk.plugin;

import com.peldadex.sdk.IShare;
import com.peldadex.sdk.ShareParams;
import com.peldadex.sdk.base.PluginFactory;
import com.peldadex.sdk.log.Log;

/**
 * Forwards sharing to the share plugin (type 4) loaded by init(). Without a plugin nothing is
 * supported, so PeldaDexPlatform reports 24.
 */
public class PeldaDexShare {

    public static PeldaDexShare instance;

    public IShare sharePlugin;

    public static PeldaDexShare getInstance() {
        if (instance == null) {
            instance = new PeldaDexShare();
        }
        return instance;
    }

    public void init() {
        // A null result leaves all three share calls logging and returning until init is run
        // again.
        sharePlugin = (IShare) PluginFactory.getInstance().initPlugin(4);
    }

    public void share(ShareParams params) {
        if (sharePlugin == null) {
            Log.e("PeldaDexSDK", "PeldaDexShare share failed for no share plugin");
            return;
        }
        sharePlugin.share(params);
    }

    public void shareLink(ShareParams params) {
        if (sharePlugin == null) {
            Log.e("PeldaDexSDK", "PeldaDexShare shareLink failed for no share plugin");
            return;
        }
        sharePlugin.shareLink(params);
    }

    public void sharePhoto(ShareParams params) {
        if (sharePlugin == null) {
            Log.e("PeldaDexSDK", "PeldaDexShare sharePhoto failed for no share plugin");
            return;
        }
        sharePlugin.sharePhoto(params);
    }

    public boolean isSupport(String method) {
        // Short-circuits, so a missing plugin answers false instead of throwing.
        return sharePlugin != null && sharePlugin.isSupportMethod(method);
    }
}
