/*
 * Covers the platform's login life cycle against the channel stubs and StandInServer. Each test
 * starts from the base class's initialised platform. It then calls PeldaDexPlatform and waits for
 * the recorder's "name code" events. Login code 4 marks success, 5 failure, 43 a cancelled channel
 * login and 8 a logout. The tests then inspect the token that the callback and PeldaDexSDK hold.
 */
package com.peldadex.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.distributor.report.PeldaDexVisitorID;
import com.peldadex.sdk.distributor.report.ReporterUtils;
import com.peldadex.sdk.impl.SimpleDefaultUser;
import com.peldadex.sdk.plugin.PeldaDexPay;
import com.peldadex.sdk.plugin.PeldaDexShare;
import com.peldadex.sdk.plugin.PeldaDexUser;
import com.peldadex.sdk.verify.UToken;
import com.xiaomi.mgp.sdk.ChannelPay;
import com.xiaomi.mgp.sdk.ChannelShare;
import com.xiaomi.mgp.sdk.ChannelUser;
import com.xiaomi.mgp.sdk.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Init, channel login, loginCustom, last-time login, logout/switch/exit. */
public class LoginTest extends PlatformTestBase {

    @Test
    public void initStartsThePluginsAndTheVisitorId() {
        // init 1 was awaited in the base class
        assertTrue(PeldaDexUser.getInstance().userPlugin instanceof ChannelUser);
        assertTrue(PeldaDexPay.getInstance().payPlugin instanceof ChannelPay);
        assertTrue(PeldaDexShare.getInstance().sharePlugin instanceof ChannelShare);
        // 36 is the length of a hyphenated UUID string.
        assertEquals(36, PeldaDexVisitorID.getInstance().getID().length());
        // no IMEI: the device id falls back to the MEID
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setMeid(0, "A1000000000001");
        assertEquals("A1000000000001", ReporterUtils.acquireDeviceId(activity));
    }

    @Test
    public void loginAuthenticatesTheChannelAccountAndLoginCustomFallsBack() {
        UToken token = login();
        assertTrue(token.isSuc() && token.isFirstLogin() && !token.isTouristAccount());
        // The SDK user id is the channel's stored "userId", read with 0 as the default when it is
        // absent.
        assertEquals(String.valueOf(SharedPreferencesUtil.getInstance().getLong("userId", 0)), token.getSdkUserID());
        assertEquals(token, PeldaDexSDK.getInstance().getUToken());

        // the channel lacks loginCustom: a plain login of the same account
        PeldaDexPlatform.getInstance().loginCustom(activity, "{}");
        await("login 4");
        assertEquals(token.getUserID(), rec.token.getUserID());
        assertFalse(rec.token.isFirstLogin());
    }

    @Test
    public void cancelledChannelLessOrOfflineLoginFails() {
        // The flag makes the channel cancel the next login once, reported as 43. Calling
        // onAuthResult(null) afterwards ends the login with code 5.
        ChannelUser.cancelNextLogin = true;
        PeldaDexPlatform.getInstance().login(activity);
        await("login 43");
        PeldaDexSDK.getInstance().onAuthResult(null);
        await("login 5");

        // Without PLUGIN_1 in the settings, re-running init selects SimpleDefaultUser, and a login
        // through it fails with 5.
        PeldaDexSDK.getInstance().developInfo.remove("PLUGIN_1");
        PeldaDexUser.getInstance().init();
        assertTrue(PeldaDexUser.getInstance().userPlugin instanceof SimpleDefaultUser);
        PeldaDexPlatform.getInstance().login(activity);
        await("login 5");

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes login fail with 5 and a toast, and no token is
        // delivered.
        shadowOf(cm).setActiveNetworkInfo(null);
        PeldaDexPlatform.getInstance().login(activity);
        await("login 5");
        assertNull(rec.token);
        assertEquals("network is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastTimeLoginLogsTheLastAccountInAgain() {
        PeldaDexPlatform.getInstance().lastTimeLogin(activity);
        await("login 5"); // no account yet
        // The failure still delivers a token object, whose code is 5.
        assertEquals(5, rec.token.getCode());

        UToken first = login();
        // Logout clears the SDK's token. lastTimeLogin then logs the same user in again with a
        // newly issued token.
        PeldaDexPlatform.getInstance().logout();
        await("logout 8");
        assertNull(PeldaDexSDK.getInstance().getUToken());
        PeldaDexPlatform.getInstance().lastTimeLogin(activity);
        await("login 4");
        assertEquals(first.getUserID(), rec.token.getUserID());
        assertNotEquals(first.getToken(), rec.token.getToken());
    }

    @Test
    public void switchAccountAndExit() {
        UToken first = login();
        // switchAccount reports a logout first and then the switch, each awaited in that order,
        // with a different user id.
        PeldaDexPlatform.getInstance().switchAccount();
        await("logout 8");
        await("switch");
        assertNotEquals(first.getUserID(), rec.token.getUserID());

        // A one-element array lets the anonymous listener set a flag that the test can read.
        final boolean[] exited = {false};
        PeldaDexPlatform.getInstance().exitSDK(new PeldaDexExitListener() {
            @Override
            public void onGameExit() {
                exited[0] = true;
            }
        });
        // The exit callback is posted, so draining the looper is what runs it.
        idle();
        assertTrue(exited[0]);
    }
}
