package com.peldadex.sdk.platform;

/**
 * Called by exitSDK when the channel has no exit flow of its own.
 */
public interface PeldaDexExitListener {

    void onGameExit();
}
