/*
 * Holds state shared across the app: settings read from an asset properties file, the game
 * activity, and the current login token with its user id. PeldaDexApplication must call
 * onAppAttachBaseContext first, because it fills the settings that every getter reads and builds
 * the application proxies that the later application callbacks walk in order. After the activity
 * calls init, channel results come in through the on...Result methods. These update the token
 * where needed and pass each result to the listener; when no listener is set, the result is not
 * passed on.
 */
package com.peldadex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.peldadex.sdk.base.IXMGameSDKListener;
import com.peldadex.sdk.distributor.report.MiStatUtils;
import com.peldadex.sdk.log.Log;
import com.peldadex.sdk.plugin.PeldaDexPay;
import com.peldadex.sdk.plugin.PeldaDexPoints;
import com.peldadex.sdk.plugin.PeldaDexShare;
import com.peldadex.sdk.plugin.PeldaDexUser;
import com.peldadex.sdk.verify.PeldaDexProxy;
import com.peldadex.sdk.verify.UToken;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The SDK's core: holds the settings, the game activity and the login token, starts the plugins
 * and hands every result on to the IXMGameSDKListener that PeldaDexPlatform sets.
 */
public class PeldaDexSDK {

    public static final String TAG = "PeldaDexSDK";
    public static final String SETTINGS_FILE = "peldadex_developer_config.properties";

    /**
     * Created lazily by getInstance on first use; every caller reaches the shared state through
     * it.
     */
    public static PeldaDexSDK instance;

    public Application application;
    public Activity context;
    /**
     * Tied to the main looper, so runOnMainThread always queues work for the UI thread.
     */
    public Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    public Properties developInfo = new Properties();
    /**
     * Filled in settings order by onAppAttachBaseContext, and each application callback calls the
     * entries in that order.
     */
    public List<IApplicationListener> applicationListeners = new ArrayList<>();
    public IXMGameSDKListener listener;
    /**
     * Set only by a successful auth or tourist bind, and cleared together with sdkUserID on
     * logout.
     */
    public UToken tokenData;
    public String sdkUserID;

    public static PeldaDexSDK getInstance() {
        if (instance == null) {
            instance = new PeldaDexSDK();
        }
        return instance;
    }

    /**
     * Called by the Application: loads the settings and starts the application proxies they name
     * (APPLICATION_PROXY_NAME, comma separated).
     */
    public void onAppAttachBaseContext(Application app, Context base) {
        application = app;
        // A fresh Properties object on each call, so settings never carry over from an earlier
        // attach.
        developInfo = new Properties();
        try {
            InputStream in = base.getAssets().open(SETTINGS_FILE);
            developInfo.load(in);
            in.close();
        } catch (Exception e) {
            Log.e(TAG, "load settings failed:" + e);
        }
        // Cleared so a second attach does not call old proxies. Example: "a.B, ,c.D" tries a.B and
        // c.D; a class that fails to load or cast is logged and skipped, and the rest still load.
        applicationListeners.clear();
        for (String name : getString("APPLICATION_PROXY_NAME", "").split(",")) {
            if (TextUtils.isEmpty(name.trim())) {
                continue;
            }
            try {
                applicationListeners.add((IApplicationListener) Class.forName(name.trim()).newInstance());
            } catch (Exception e) {
                Log.e(TAG, "application proxy " + name + " failed:" + e);
            }
        }
        // Proxies get attachBaseContext only after all of them are built, in the listed order.
        for (IApplicationListener l : applicationListeners) {
            l.onProxyAttachBaseContext(base);
        }
    }

    public void onAppCreate() {
        for (IApplicationListener l : applicationListeners) {
            l.onProxyCreate();
        }
    }

    public void onAppConfigurationChanged(Configuration newConfig) {
        for (IApplicationListener l : applicationListeners) {
            l.onProxyConfigurationChanged(newConfig);
        }
    }

    public void onTerminate() {
        for (IApplicationListener l : applicationListeners) {
            l.onProxyTerminate();
        }
    }

    /**
     * A missing or empty value gives the default; anything else is trimmed, so " 5 " gives "5". A
     * value of only spaces is not empty, so it comes back as an empty string.
     */
    public String getString(String key, String defaultValue) {
        String value = developInfo.getProperty(key);
        return TextUtils.isEmpty(value) ? defaultValue : value.trim();
    }

    public int getInt(String key, int defaultValue) {
        try {
            // The default goes through getString as text so that one parse covers both cases; " 12
            // " gives 12, while "abc" or only spaces gives the default.
            return Integer.parseInt(getString(key, "" + defaultValue));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getAppID() {
        // Uses "0" when the key is unset; a value that is not a long throws NumberFormatException
        // here, unlike getInt.
        return Long.parseLong(getString("PELDADEX_APPID", "0"));
    }

    public String getAppKey() {
        return getString("PELDADEX_APPKEY", "");
    }

    public String getAppPubkey() {
        return getString("PELDADEX_PUBKEY", "");
    }

    public String getAppPrikey() {
        return getString("PELDADEX_PRIKEY", "");
    }

    public String getAppName() {
        return getString("PELDADEX_APPNAME", "");
    }

    public int getCurrChannel() {
        return getInt("PELDADEX_CHANNEL", 0);
    }

    public int getSubChannel() {
        return getInt("PELDADEX_SUB_CHANNEL", 0);
    }

    public String getChannelName() {
        return getString("PELDADEX_CHANNEL_NAME", "");
    }

    public String getSubChannelName() {
        return getString("PELDADEX_SUB_CHANNEL_NAME", "");
    }

    /**
     * This and the URL getters below return null, not an empty string, when the key is unset.
     */
    public String getChannelConfigDescId() {
        return getString("PELDADEX_CONFIG_DESC_ID", null);
    }

    public int getSDKVersionCode() {
        // Falls back to the build's own version code when the setting is absent or not a number.
        return getInt("PELDADEX_SDK_VERSION_CODE", BuildConfig.VERSION_CODE);
    }

    public String getMiStatAppId() {
        return getString("MISTAT_APPID", "");
    }

    public String getMiStatAppKey() {
        return getString("MISTAT_APPKEY", "");
    }

    public String getOneTrackAppId() {
        return getString("ONETRACK_APPID", "");
    }

    public String getOneTrackChannel() {
        return getString("ONETRACK_CHANNEL", "");
    }

    public String getPeldaDexServerURL() {
        return getString("PELDADEX_SERVER_URL", null);
    }

    public String getPeldaDexRechargeURL() {
        return getString("PELDADEX_RECHARGE_URL", null);
    }

    public String getReportGetUrl() {
        return getString("REPORT_GET_URL", null);
    }

    public String getReportPostUrl() {
        return getString("REPORT_POST_URL", null);
    }

    public String getReportHost() {
        return getString("REPORT_HOST", null);
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity activity) {
        this.context = activity;
    }

    public void setSDKListener(IXMGameSDKListener listener) {
        this.listener = listener;
    }

    public UToken getUToken() {
        return tokenData;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    /**
     * Starts the user, pay, share and points plugins; a failure here reaches the caller's catch.
     */
    public void init(Activity activity) {
        this.context = activity;
        PeldaDexUser.getInstance().init();
        PeldaDexPay.getInstance().init();
        PeldaDexShare.getInstance().init();
        PeldaDexPoints.getInstance().init();
        // Reached only when all four plugin inits return; code 1 tells the listener that init
        // succeeded.
        onResult(1, "init success");
    }

    public void runOnMainThread(Runnable runnable) {
        // Always queued, even on the main thread, so the runnable runs after the current message.
        mainThreadHandler.post(runnable);
    }

    public boolean checkNetworkAvailableNotify(Context context) {
        // A null context skips the check and counts as available; when offline, a short toast is
        // shown and false is returned.
        if (context != null && !SDKTools.isNetworkAvailable(context)) {
            Toast.makeText(context, "network is not available", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult code:" + code + ";msg:" + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    /**
     * The channel's sign-in finished: the game is told, then the login data is authenticated with
     * the SDK server.
     */
    public void onLoginResult(String loginData) {
        if (listener != null) {
            listener.onLoginResult(loginData);
        }
        // The game hears of the login before the auth starts; the auth result arrives later
        // through onAuthResult on the main thread.
        new AuthTask().execute(loginData);
    }

    /**
     * No login data comes with this form, so no auth is run; the one-argument form authenticates
     * again.
     */
    public void onSwitchAccount() {
        if (listener != null) {
            listener.onSwitchAccount();
        }
    }

    public void onSwitchAccount(String loginData) {
        if (listener != null) {
            listener.onSwitchAccount(loginData);
        }
        new AuthTask().execute(loginData);
    }

    public void onLogout() {
        // Cleared before the report and the listener call, so both run with the token already
        // gone.
        tokenData = null;
        sdkUserID = null;
        PeldaDexPoints.getInstance().reportLogout();
        if (listener != null) {
            listener.onLogout(8, "");
        }
    }

    public void onAuthResult(UToken token) {
        // A failed or null token leaves the previous token in place, yet the listener still
        // receives it, null included.
        if (token != null && token.isSuc()) {
            tokenData = token;
            sdkUserID = token.getSdkUserID();
        }
        if (listener != null) {
            listener.onAuthResult(token);
        }
    }

    public void onTouristBindResult(UToken token) {
        if (token != null && token.isSuc()) {
            tokenData = token;
            sdkUserID = token.getSdkUserID();
        }
        if (listener != null) {
            listener.onTouristBindCompleted(token);
        }
    }

    public void onShareResult(int code, String msg) {
        if (listener != null) {
            listener.onShareCallback(code, msg);
        }
    }

    public void onPrivacyResult(int code, String msg) {
        if (listener != null) {
            listener.onPrivacyCallback(code, msg);
        }
    }

    public void onProductQueryResult(int code, Map<String, PeldaDexProduct> products) {
        if (listener != null) {
            listener.onFetchProductCallback(code, products);
        }
    }

    public void onCreate() {
        Log.d(TAG, "onCreate");
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onResume() {
        PeldaDexPoints.getInstance().reportOnResume();
        // Page timing is skipped when no stat instance exists or no activity is set; the page is
        // named by the activity's simple class name.
        if (MiStatUtils.getInstance() != null && context != null) {
            MiStatUtils.getInstance().recordPageStart(context, context.getClass().getSimpleName());
        }
    }

    public void onPause() {
        PeldaDexPoints.getInstance().reportOnPause();
        if (MiStatUtils.getInstance() != null && context != null) {
            MiStatUtils.getInstance().recordPageEnd(context, context.getClass().getSimpleName());
        }
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onDestroy() {
        PeldaDexPoints.getInstance().reportOnDestory();
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent:" + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode:" + requestCode + ";resultCode:" + resultCode);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Expects grantResults to be at least as long as permissions, as the platform supplies
        // them.
        for (int i = 0; i < permissions.length; i++) {
            Log.d(TAG, "permission " + permissions[i] + " result:" + grantResults[i]);
        }
    }

    /**
     * Authenticates the channel's login data with the SDK server off the main thread.
     */
    public static class AuthTask extends AsyncTask<String, Void, UToken> {

        @Override
        public UToken doInBackground(String... args) {
            // Runs on a background thread, and only the first argument is used.
            return PeldaDexProxy.auth(args[0]);
        }

        @Override
        public void onPostExecute(UToken token) {
            // Runs back on the main thread, so the token and the listener are updated there.
            PeldaDexSDK.getInstance().onAuthResult(token);
        }
    }
}
