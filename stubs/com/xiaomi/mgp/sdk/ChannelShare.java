/*
 * A plain stand-in for the channel's share SDK, as the share plugin (PLUGIN_4). It supports share
 * only (so shareLink / sharePhoto give 24) and answers onShareResult 22 (shared) or 23 (nothing to
 * share: no title and no content).
 */
package com.xiaomi.mgp.sdk;

import android.text.TextUtils;

import com.peldadex.sdk.IShare;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.ShareParams;
import com.peldadex.sdk.log.Log;

public class ChannelShare implements IShare {

    @Override
    public void share(ShareParams params) {
        if (params == null || (TextUtils.isEmpty(params.title) && TextUtils.isEmpty(params.content))) {
            PeldaDexSDK.getInstance().onShareResult(23, "nothing to share");
            return;
        }
        PeldaDexSDK.getInstance().onShareResult(22, "shared " + params.title);
    }

    @Override
    public void shareLink(ShareParams params) {
        Log.e("PeldaDexSDK", "channel: shareLink unsupported");
    }

    @Override
    public void sharePhoto(ShareParams params) {
        Log.e("PeldaDexSDK", "channel: sharePhoto unsupported");
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "share".equals(methodName);
    }
}
