package com.peldadex.sdk.distributor.login.listener;

/**
 * The server's answer to "may this device log in as a tourist?" (on the main thread).
 */
public interface CanTouristLoginListener {
    void onTouristResult(boolean canTourist);
}
