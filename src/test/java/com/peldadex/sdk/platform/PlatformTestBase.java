/*
 * Base for the platform tests: it starts StandInServer once per class. Before each test it clears
 * the static singletons, builds a plain Activity and runs PeldaDexPlatform.init with a Recorder,
 * then waits for "init 1". Every callback is logged in the recorder as "name code". await drains
 * the main looper and removes one matching event, so a test can await the same event again later.
 * until waits on conditions met on other threads.
 */
package com.peldadex.sdk.platform;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.peldadex.sdk.PeldaDexOrder;
import com.peldadex.sdk.PeldaDexProduct;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.distributor.report.PeldaDexVisitorID;
import com.peldadex.sdk.utils.SharedPreferenceUtil;
import com.peldadex.sdk.verify.UToken;
import com.xiaomi.mgp.sdk.ChannelPay;
import com.xiaomi.mgp.sdk.ChannelUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The app as a game joins it: an activity, PeldaDexPlatform.init with a recording listener. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTestBase {

    /** Records each callback as "name code". */
    public static class Recorder implements PeldaDexInitListener {
        /**
         * A synchronized list, because callbacks can arrive from worker threads while await
         * removes events on the test thread. The volatile fields make the latest token, products
         * and message visible across threads; each callback overwrites them.
         */
        public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        public volatile UToken token;
        public volatile Map<String, PeldaDexProduct> products;
        public volatile String payMsg;

        public void onInitResult(int code, String msg) { events.add("init " + code); }
        public void onLoginResult(int code, UToken t) { token = t; events.add("login " + code); }
        public void onSwitchAccount(UToken t) { token = t; events.add("switch"); }
        public void onLogout(int code, String msg) { events.add("logout " + code); }
        public void onPayResult(int code, String msg) { payMsg = msg; events.add("pay " + code); }
        public void onSinglePayResult(int code, PeldaDexOrder order) { }
        public void onRechargeResult(int code, PeldaDexOrder order) { }
        public void onShareResult(int code, String msg) { events.add("share " + code); }
        public void onPrivacyResult(int code, String msg) { events.add("privacy " + code); }
        public void onFetchProductsResult(int code, Map<String, PeldaDexProduct> p) { products = p; events.add("products " + code); }
        public void onTouristBindResult(int code, UToken t) { token = t; events.add("bind " + code); }
        public void onFirstTouristLogin() { }
        public void onCustomInitResult(String response) { }
        public void onResult(int code, String msg) { events.add("result " + code); }
        public void onDestroy() { }
    }

    public Activity activity;
    public Recorder rec;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /**
     * The statics are cleared before the new activity exists. Otherwise init would reuse
     * singletons tied to an earlier test's Application. The default of 11 keeps one test's
     * nextAnswer from reaching the next.
     */
    @Before
    public void initPlatform() {
        // singletons of an earlier test hold that test's Application
        PeldaDexPlatform.instance = null;
        SharedPreferenceUtil.instance = null;
        PeldaDexVisitorID.preferences = null;
        PeldaDexSDK.getInstance().tokenData = null;
        PeldaDexSDK.getInstance().sdkUserID = null;
        ChannelPay.nextAnswer = 11;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rec = new Recorder();
        PeldaDexPlatform.getInstance().init(activity, rec);
        await("init 1");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the event arrives (AsyncTasks work on real threads); removes it. */
    public void await(String event) {
        // Bounded to 500 rounds of 20 ms, about 10 s. remove drops a single occurrence, so two
        // awaits of one name need two events. If the thread is interrupted the loop ends, and the
        // failure lists the events still pending.
        for (int i = 0; i < 500; i++) {
            idle();
            if (rec.events.remove(event)) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        fail("no " + event + " in " + rec.events);
    }

    /** Waits (bounded) for a condition met off the main thread. */
    public static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // No failure on timeout: callers assert after it. The closing idle runs anything the final
        // step posted.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** A channel login through the platform; returns the SDK token. */
    public UToken login() {
        // Login success is awaited as "login 4", and the token comes from that callback.
        PeldaDexPlatform.getInstance().login(activity);
        await("login 4");
        return rec.token;
    }
}
