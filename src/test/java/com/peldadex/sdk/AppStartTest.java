/*
 * Boots the game the way the manifest does and checks that the SDK, the channel login and the ad
 * manager all come up. StandInServer starts once per class, before any activity exists. The test
 * clears static singletons, builds the launcher activity, then polls the captured log until the
 * channel reports its login. The final asserts read state that the start path leaves in the
 * Application, VigameLoader, PeldaDexSDK and TopOnAdManager.
 */
package com.peldadex.sdk;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanreLio.PayAgents.miunion.MiGameProxyApplication;
import com.lanreLio.PayManager;
import com.norneVio.ADAgents.TopOnAdManager;
import com.peldadex.sdk.distributor.report.PeldaDexVisitorID;
import com.peldadex.sdk.platform.PeldaDexPlatform;
import com.peldadex.sdk.utils.SharedPreferenceUtil;
import com.selnoVio.GameActivity;
import com.selnoVio.VigameLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The app start, and the README's start command (-Dapp.log=true prints what the app logs): the
 * stand-in server first, then the manifest's Application and launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /**
     * Scans every item Robolectric captured for the tag and matches the text as a substring, so a
     * longer message that contains it also counts.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launcherStartsTheSdkTheAdsAndTheLogin() throws Exception {
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case;
        // any other value leaves logging captured but not printed.
        if (Boolean.getBoolean("app.log")) {
            ShadowLog.stream = System.out;
        }
        // singletons an earlier test in this JVM left behind
        PayManager.mInstance = null;
        TopOnAdManager.mInstance = null;
        PeldaDexPlatform.instance = null;
        SharedPreferenceUtil.instance = null;
        PeldaDexVisitorID.preferences = null;
        PeldaDexSDK.getInstance().tokenData = null;

        // Polls at most 200 times at 25 ms, about 5 s, and stops as soon as the login message
        // shows up. Each round drains the main looper so that posted callbacks run. On a timeout
        // the loop simply ends and the assert on the login message fails.
        Robolectric.buildActivity(GameActivity.class).setup();
        for (int i = 0; i < 200 && !logged("MiUnionAgent", "登录成功"); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(RuntimeEnvironment.getApplication() instanceof PeldaDexApplication);
        // Index 0 expects the channel's proxy application to be the first listener registered on
        // the SDK.
        assertTrue(PeldaDexSDK.getInstance().applicationListeners.get(0) instanceof MiGameProxyApplication);
        assertSame(RuntimeEnvironment.getApplication(), VigameLoader.mApplication);
        assertTrue(logged("MiUnionAgent", "init result.code:1"));
        assertTrue(logged("MiUnionAgent", "登录成功"));
        assertTrue(PeldaDexSDK.getInstance().getUToken().isSuc());
        assertTrue(TopOnAdManager.getInstance().isInited());
    }
}
