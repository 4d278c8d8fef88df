package com.peldadex.sdk.base;

/**
 * Receives the signed-in channel account's login data (used to bind a tourist to it).
 */
public interface IAcquireAccountListener {

    void onAcquireAccountResult(String accountInfo);
}
