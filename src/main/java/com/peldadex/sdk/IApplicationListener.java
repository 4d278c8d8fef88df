package com.peldadex.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application proxy named in the settings (APPLICATION_PROXY_NAME); PeldaDexApplication calls it
 * from each of its own lifecycle methods.
 */
public interface IApplicationListener {

    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration config);

    void onProxyTerminate();
}
