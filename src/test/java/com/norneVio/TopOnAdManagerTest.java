package com.norneVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.norneVio.ADAgents.TopOnAdManager;
import com.selnoVio.GameActivity;
import com.selnoVio.VigameLoader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** TopOnAdManager through the ad SDK stand-in, over a plain game activity. */
@RunWith(RobolectricTestRunner.class)
public class TopOnAdManagerTest {
    Activity activity;
    TopOnAdManager ads;
    List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        TopOnAdManager.mInstance = null;
        ADManager.mInstance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        VigameLoader.mActivity = activity;
        // A stored channel is already present, so init does not fetch one; the first test clears
        // it on purpose.
        activity.getSharedPreferences("topon", 0).edit().putString("myChannel", "ch_test").commit();
        ads = TopOnAdManager.getInstance();
        ads.init(activity, "app", "key", null);
    }

    ADParam param(String code, String... kv) {
        Map<String, String> values = new HashMap<>();
        // kv alternates key and value; an odd count throws on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) {
            values.put(kv[i], kv[i + 1]);
        }
        // The id is the number of events so far. Each callback is recorded as the code plus a
        // suffix, so status 3 on code i1 becomes i1:status3, and an empty code gives :status2.
        return new ADParam(events.size(), code, values, new ADParam.ADListener() {
            public void onStatusChanged(ADParam p, int status) {
                events.add(p.getCode() + ":status" + status);
            }

            public void onOpenResult(ADParam p, int result) {
                events.add(p.getCode() + (result == ADParam.OPEN_SUCCESS ? ":open" : ":openFail"));
            }

            public void onClicked(ADParam p) {
                events.add(p.getCode() + ":click");
            }
        });
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Searches depth first for the first TextView with exactly this text and a click listener. It
     * returns performClick's result, or false when no such view exists, which tests use to show
     * that a button is gone.
     */
    static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    View content() {
        return activity.findViewById(android.R.id.content);
    }

    View adView(String tag) {
        return ADManager.getInstance().mADViews.get(tag);
    }

    @Test
    public void gameActivityInitsAdsAndFetchesTheChannel() throws Exception {
        standin.StandInServer.start();
        TopOnAdManager.mInstance = null;
        com.lanreLio.PayManager.mInstance = null;
        activity.getSharedPreferences("topon", 0).edit().clear().commit();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000001");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        TopOnAdManager manager = TopOnAdManager.getInstance();
        assertTrue(manager.isInited());
        assertEquals("a5aa1f9deda26d", ATSDK.appId);
        assertTrue(ADManager.getInstance().isADAgentInited);
        assertTrue(Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        String channel = null;
        // Waits up to about five seconds by sleeping only, without running main looper tasks.
        for (int i = 0; i < 100 && channel == null; i++) {
            Thread.sleep(50);
            channel = manager.mCustomMapValue;
        }
        assertNotNull(channel);
        assertEquals(channel, game.getSharedPreferences("topon", 0).getString("myChannel", null));
        final boolean[] called = {false};
        // A second init on an inited manager calls the callback right away and keeps the first app
        // id instead of using x and y.
        manager.init(game, "x", "y", new TopOnAdManager.OnInitCallback() {
            public void onInited() {
                called[0] = true;
            }
        });
        assertTrue(called[0]);
        assertEquals("a5aa1f9deda26d", ATSDK.appId);
    }

    @Test
    public void bannerOpensClosesReopensAndFails() {
        ads.openBanner(activity, param("b1"));
        ads.openBanner(activity, param("b1"));
        View first = ads.mBannerView;
        idle(0);
        assertEquals("ch_test", ATSDK.getPlacementCustomMap("b1").get("myChannel"));
        assertTrue(ads.isBannerShowing);
        assertEquals(content(), adView("banner").getParent());
        assertTrue(events.contains("b1:open"));
        // The banner's X button hides the banner layout rather than removing the view, and sets
        // isCloseBanner.
        assertTrue(click(ads.mBannerView, "X"));
        assertEquals(View.GONE, ads.mBannerLayout.getVisibility());
        assertTrue(ads.isCloseBanner);
        events.clear();
        // Reopening after a close shows the same view again, with exactly one open event and no
        // new load status.
        ads.openBanner(activity, param("b1"));
        assertEquals(View.VISIBLE, ads.mBannerLayout.getVisibility());
        assertEquals(first, ads.mBannerView);
        assertEquals(Arrays.asList("b1:open"), events);

        ads.onDestroy();
        ads = TopOnAdManager.getInstance();
        events.clear();
        // An empty placement code fails the load: the listener gets status 2 and an open failure,
        // and no banner view is kept.
        ads.openBanner(activity, param(""));
        idle(0);
        assertTrue(events.containsAll(Arrays.asList(":status2", ":openFail")));
        assertNull(ads.mBannerView);
        assertFalse(ads.isBannerShowing);
        assertNull(adView("banner"));
    }

    @Test
    public void interstitialLoadsOpensAndCloses() {
        ads.openIntersitial(activity, param("i1"));
        // The first open comes before any load, and the second comes right after the load call but
        // before the looper delivers it; both fail.
        ads.loadIntersitial(activity, "i1", param("i1"));
        ads.openIntersitial(activity, param("i1"));
        assertEquals(Arrays.asList("i1:openFail", "i1:openFail"), events);
        idle(0);
        assertTrue(events.contains("i1:status1"));
        ads.openIntersitial(activity, param("i1"));
        assertTrue(events.contains("i1:open"));
        // Closing reports status 3 and drops the placement from mATInterstitialMap, so the Close
        // button is gone afterwards and a new open needs a new load.
        assertTrue(click(content(), "Close"));
        assertTrue(events.contains("i1:status3"));
        assertFalse(ads.mATInterstitialMap.containsKey("i1"));
        assertFalse(click(content(), "Close"));
    }

    @Test
    public void nativeMessageTakesItsGeometryAndBringsTheBannerBack() {
        ADParam msg = param("n1", "x", "100", "y", "500", "width", "720", "height", "400");
        ads.loadMsg(activity, msg);
        idle(0);
        assertTrue(events.contains("n1:status1"));
        ads.openMsg(activity, msg);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adView("msg").getLayoutParams();
        // Width is taken as given, while height and top margin come out adjusted: height 400
        // becomes 403, and y 500 becomes a top margin of 410.
        assertEquals(720, lp.width);
        assertEquals(403, lp.height);
        assertEquals(100, lp.leftMargin);
        assertEquals(500 - 90, lp.topMargin);
        idle(0);
        assertTrue(ads.isMsgShowing);
        assertTrue(events.contains("n1:open"));
        assertTrue(click(adView("msg"), "Open"));
        assertTrue(events.contains("n1:click"));

        ads.openBanner(activity, param("b2"));
        idle(0);
        assertEquals(View.GONE, ads.mBannerLayout.getVisibility());
        // Closing the message removes its view, reports status 3 and makes the banner, hidden
        // while the message showed, visible again.
        assertTrue(click(adView("msg"), "X"));
        assertNull(adView("msg"));
        assertFalse(ads.isMsgShowing);
        assertEquals(View.VISIBLE, ads.mBannerLayout.getVisibility());
        assertTrue(events.contains("n1:status3"));
        ads.openMsg(activity, msg);
        assertTrue(events.contains("n1:openFail"));
        // a new request still on its way: the closed message's ad is not shown again
        ads.loadMsg(activity, msg);
        events.clear();
        // The open is answered with a failure first, because the new load has not been delivered
        // yet.
        ads.openMsg(activity, msg);
        assertEquals("n1:openFail", events.get(0));
        assertNull(adView("msg"));
    }

    @Test
    public void splashShowsOverTheLocalSplashAndRefusesASecond() {
        ads.openSplash(activity, "s1", param("s1"), true);
        // A second splash asked for while the first is pending is refused with status 2.
        ads.openSplash(activity, "s2", param("s2"), true);
        assertTrue(events.contains("s2:status2"));
        ViewGroup container = (ViewGroup) adView("splash");
        TextView title = container.findViewById(com.selnoVio.vigameloader.R.id.vigame_splash_health_title);
        assertEquals(activity.getString(com.selnoVio.vigameloader.R.string.vigame_health_title), title.getText().toString());
        // The ad container holds the local splash layout, with its background as the first child
        // and the health title text in place.
        assertEquals(com.selnoVio.vigameloader.R.id.vigame_splash_bg, container.getChildAt(0).getId());
        idle(0);
        assertTrue(events.contains("s1:open"));
        // Skip removes the splash view and reports status 3, which frees the slot for the next
        // splash.
        assertTrue(click(container, "Skip"));
        assertNull(adView("splash"));
        assertFalse(ads.isSplashShowing);
        assertTrue(events.contains("s1:status3"));
        // This splash is left alone and reports status 3 once ATSplashAd.SHOW_MILLIS has passed.
        ads.openSplash(activity, "s3", param("s3"), false);
        idle(0);
        idle(ATSplashMillis());
        assertTrue(events.contains("s3:status3"));
        // no ad for a splash not shown: the next splash is not refused
        ads.openSplash(activity, "", param(""), false);
        idle(0);
        ads.openSplash(activity, "s5", param("s5"), true);
        idle(0);
        assertTrue(events.contains("s5:open"));
    }

    static long ATSplashMillis() {
        return com.anythink.splashad.api.ATSplashAd.SHOW_MILLIS;
    }

    @Test
    public void rewardedVideoRewardsOnlyWhenWatchedAndReloads() {
        ads.loadVideo(activity, "v1", param("v1"));
        idle(0);
        assertFalse(events.contains("v1:status1"));
        idle(1000);
        assertTrue(events.contains("v1:status1"));
        ads.openVideo(activity, param("v1"));
        // Watching for the full PLAY_MILLIS before Close counts as an open, and the close loads a
        // fresh ad for the placement into mATRewardVideoAdMap.
        idle(ATRewardVideoAd.PLAY_MILLIS);
        assertTrue(click(content(), "Close"));
        assertTrue(events.contains("v1:open"));
        assertFalse(ads.isRewardShowing);
        ATRewardVideoAd reloaded = ads.mATRewardVideoAdMap.get("v1");
        assertNotNull(reloaded);

        // the next video on the placement: the reloaded ad, its results on its own ADParam; the
        // one after it is asked for just before the close and is not replaced by the reload
        idle(1000);
        events.clear();
        ADParam second = param("v1");
        ads.loadVideo(activity, "v1", second);
        ads.openVideo(activity, second);
        idle(ATRewardVideoAd.PLAY_MILLIS);
        ADParam third = param("v1");
        ads.loadVideo(activity, "v1", third);
        assertTrue(click(content(), "Close"));
        assertEquals(Arrays.asList("v1:status1", "v1:open", "v1:status3"), events);
        assertEquals(ADParam.STATUS_CLOSED, second.mStatus);
        idle(1000);
        // third gets its own load success a second after the close.
        assertEquals(ADParam.STATUS_LOAD_SUCCESS, third.mStatus);

        ads.loadVideo(activity, "v3", param("v3"));
        idle(1000);
        ads.openVideo(activity, param("v3"));
        idle(1000);
        // This close comes one second after the open; the toast and the open failure show it does
        // not count as fully watched.
        assertTrue(click(content(), "Close"));
        assertEquals("没观看完视频，无法获得奖励", ShadowToast.getTextOfLatestToast());
        assertTrue(events.contains("v3:openFail"));
        assertFalse(events.contains("v3:open"));
    }

    @Test
    public void videoReadinessIsPolledThenTheAdIsReplaced() {
        ads.loadVideo(activity, "v2", param("v2"));
        idle(0);
        ATRewardVideoAd first = ads.mATRewardVideoAdMap.get("v2");
        // Marking the held ad not ready makes the manager's readiness checks fail.
        first.isReady = false;
        idle(1000 + 20000);
        // After 21 seconds the failed checks have counted to 3 and the same ad is still held.
        assertEquals(3, ads.reLoadVideoCount);
        assertEquals(first, ads.mATRewardVideoAdMap.get("v2"));
        // Ten seconds more and the count is reset and a new ad replaces the old one; its load
        // success arrives one second later.
        idle(10000);
        assertEquals(0, ads.reLoadVideoCount);
        assertNotSame(first, ads.mATRewardVideoAdMap.get("v2"));
        assertFalse(events.contains("v2:status1"));
        idle(1000);
        assertTrue(events.contains("v2:status1"));
    }

    @Test
    public void lifecycleReachesTheAdsAndDestroyDropsTheManager() {
        ADParam msg = param("n2");
        ads.loadMsg(activity, msg);
        idle(0);
        ads.openMsg(activity, msg);
        ads.onPause();
        // Pause and resume reach the native ad behind the shown message.
        assertTrue(ads.mNativeAd.isPaused);
        ads.onResume();
        assertFalse(ads.mNativeAd.isPaused);

        ads.openSplash(activity, "s4", param("s4"), true);
        idle(0);
        assertTrue(click(adView("splash"), "Splash ad s4"));
        ads.onResume();
        assertNull(adView("splash"));

        ads.loadIntersitial(activity, "", param("i2"));
        idle(0);
        ads.openBanner(activity, param("b3"));
        idle(0);
        ads.onDestroy();
        // onDestroy destroys the banner and native ads and drops the singleton, so getInstance
        // makes a new manager. The pending interstitial load reports no status 2 afterwards.
        assertTrue(ads.mBannerView.isDestroyed);
        assertTrue(ads.mNativeAd.isDestroyed);
        assertNotSame(ads, TopOnAdManager.getInstance());
        events.clear();
        idle(10000);
        assertFalse(events.contains("i2:status2"));
    }
}
