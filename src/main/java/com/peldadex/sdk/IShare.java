package com.peldadex.sdk;

/**
 * The share plugin (plugin type 4).
 */
public interface IShare {

    void share(ShareParams params);

    void shareLink(ShareParams params);

    void sharePhoto(ShareParams params);

    boolean isSupportMethod(String methodName);
}
