/*
 * Drives reporting end to end from the public entry points (platform events and login,
 * points-plugin purchase and lifecycle calls, Analytics.track, Connection requests, MiStatUtils)
 * and checks what the reporters upload. Uploaded bodies collect in StandInServer.reportedEvents,
 * and report polls that list until a body matches by platform, event name and a substring.
 * initPlatform clears both the ReportSDK singleton and the received list before the base setup
 * runs, so a match can only come from uploads made after it. One test switches to ad mode through
 * the REPORT_TYPE property and switches back in a finally block.
 */
package com.peldadex.sdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.peldadex.sdk.PayParams;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.ReportConfigs;
import com.peldadex.sdk.ReportSDK;
import com.peldadex.sdk.analytics.Analytics;
import com.peldadex.sdk.bean.BeanFactory;
import com.peldadex.sdk.distributor.report.MiStatUtils;
import com.peldadex.sdk.impl.OneReporter;
import com.peldadex.sdk.impl.TTReporter;
import com.peldadex.sdk.platform.PeldaDexPlatform;
import com.peldadex.sdk.platform.PlatformTestBase;
import com.peldadex.sdk.plugin.PeldaDexPoints;
import com.peldadex.sdk.utils.network.Connection;
import com.peldadex.sdk.verify.UToken;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

import standin.StandInServer;

/** Reporting as the app starts it: PeldaDexPlatform.init → points plugin → ReportSDK → reporters → server. */
public class ReportFlowTest extends PlatformTestBase {

    @Override
    public void initPlatform() {
        // Nulling the singleton makes the next ReportSDK.getInstance build a fresh instance, so
        // reporters and configs from an earlier setup do not carry over.
        ReportSDK.mInstance = null;
        StandInServer.reportedEvents.clear();
        super.initPlatform();
    }

    /** The first body the platform delivered for the event whose text holds part (bounded wait). */
    public static JSONObject report(String platform, String event, String part) throws Exception {
        // At most 500 rounds with a 20 ms sleep each, about ten seconds plus idle time, before the
        // AssertionError below.
        for (int i = 0; i < 500; i++) {
            // Scans a copy of the list, so bodies appended by other threads during the scan cannot
            // disturb the iteration; bodies are checked in arrival order and the first match wins.
            for (String body : new ArrayList<>(StandInServer.reportedEvents)) {
                JSONObject o = new JSONObject(body);
                // The JSON text may escape / as \/, so it is unescaped before the substring test:
                // part "/closed" then matches a body holding "\/closed". An empty part matches any
                // body with that platform and event.
                if (platform.equals(o.optString("platform")) && event.equals(o.optString("event"))
                        && body.replace("\\/", "/").contains(part)) {
                    return o;
                }
            }
            idle();
            Thread.sleep(20);
        }
        // Lists every body received, so a failure shows what did arrive instead.
        throw new AssertionError("no " + platform + "/" + event + " in " + StandInServer.reportedEvents);
    }

    @Test
    public void defaultModeDeliversEveryEvent() throws Exception {
        // In default mode the reporter table holds OneReporter under key 0.
        assertSame(OneReporter.getInstance(), ReportSDK.getInstance().getReporterPlugins().get(0));
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        PeldaDexPlatform.getInstance().reportEvent("level_up", params);
        // The numeric level arrives under params as the string "3".
        assertEquals("3", report("one", "level_up", "").getJSONObject("params").getString("level"));

        UToken token = login();
        assertEquals(token.getUserID(), ReportSDK.getInstance().getConfigs().getAppUserId());
        // The event is named register when the token marks a first login and login otherwise;
        // either way the body must carry the user id as accountId.
        report("one", token.isFirstLogin() ? "register" : "login", "\"accountId\":\"" + token.getUserID() + "\"");

        PayParams pay = new PayParams();
        pay.setOrderID("o-77");
        pay.setPrice(600);
        // The second argument marks the purchase successful; the upload keeps price as the number
        // 600 and isSuccess as a boolean.
        PeldaDexPoints.getInstance().reportPurchase(pay, true);
        JSONObject purchase = report("one", "purchase", "o-77").getJSONObject("params");
        assertEquals(600, purchase.getInt("price"));
        assertTrue(purchase.getBoolean("isSuccess"));

        PeldaDexSDK.getInstance().onPause();
        PeldaDexSDK.getInstance().onResume();
        PeldaDexSDK.getInstance().onDestroy();
        PeldaDexPoints.getInstance().reportLogout();
        // The three lifecycle calls and the logout each give one upload, named pause, resume,
        // destroy and quit, all carrying the same appId.
        for (String event : new String[]{"pause", "resume", "destroy", "quit"}) {
            assertEquals("31000000001", report("one", event, "").getString("appId"));
        }
    }

    @Test
    public void adModeAddsTheServersReporter() throws Exception {
        // The finally block restores default mode even if the wait below times out, so the setting
        // does not leak into later tests.
        PeldaDexSDK.getInstance().developInfo.setProperty("REPORT_TYPE", "advertise");
        try {
            // Sets which channel id the server answers with during the ad-mode init.
            StandInServer.adChannelId = ReportSDK.Report_ads_tt;
            PeldaDexPoints.getInstance().init();
            // Registration under key 4 follows the server's answer, so it is awaited rather than
            // checked at once.
            until(() -> ReportSDK.getInstance().getReporterPlugins().containsKey(4));
        } finally {
            PeldaDexSDK.getInstance().developInfo.setProperty("REPORT_TYPE", "default");
        }
        assertSame(TTReporter.getInstance(), ReportSDK.getInstance().getReporterPlugins().get(4));
        assertEquals(ReportConfigs.ReportType.Report_advertise_event, ReportSDK.getInstance().getConfigs().getType());
        assertEquals("ad1001_4", TTReporter.getInstance().mAppId);
        // One custom event reaches both registered reporters: the tt reporter and OneReporter each
        // upload it.
        ReportSDK.getInstance().onCustomEvent("ad_event", new HashMap<String, Object>());
        report("tt", "ad_event", "");
        report("one", "ad_event", "");
    }

    @Test
    public void analyticsTrackReachesTheReporter() throws Exception {
        // A bean login tracked through Analytics is sent as a one login event; code and gameid
        // arrive as strings, and the defaults in Analytics.defaultMap, here macaddress, are merged
        // into the params.
        Analytics.track(BeanFactory.createLogin("tip.login", 0, 200));
        JSONObject login = report("one", "login", "tip.login").getJSONObject("params");
        assertEquals("200", login.getString("code"));
        assertEquals("1001", login.getString("gameid"));
        assertEquals(Analytics.defaultMap.get("macaddress"), login.getString("macaddress"));

        // A raw JSON string is tracked too; the view takes ref_tip from the previous tracked
        // event's tip, tip.login, and the number 5 arrives as the string "5".
        Analytics.track("{\"event\":\"view\",\"tip\":\"tip.view\",\"n\":5}");
        JSONObject view = report("one", "view", "tip.view").getJSONObject("params");
        assertEquals("tip.login", view.getString("ref_tip"));
        assertEquals("5", view.getString("n"));
    }

    @Test
    public void connectionCallsAreMeasured() throws Exception {
        String url = PeldaDexSDK.getInstance().getPeldaDexServerURL() + "/user/canTouristLogin";
        // Executing a Connection yields a service_quality event with the outcome, response code
        // and resolved ips.
        new Connection(url).execute();
        JSONObject ok = report("one", "service_quality", "/u8server/user/canTouristLogin").getJSONObject("params");
        assertTrue(ok.getBoolean("success"));
        assertEquals(200, ok.getInt("responseCode"));
        assertEquals("127.0.0.1", ok.getString("ips"));

        // Port 1 on the local host is expected to refuse the connection, so the event records
        // success false and an exceptionTag naming an exception.
        new Connection("http://127.0.0.1:1/closed").execute();
        JSONObject failed = report("one", "service_quality", "/closed").getJSONObject("params");
        assertFalse(failed.getBoolean("success"));
        assertTrue(failed.getString("exceptionTag").contains("Exception"));
        // the reporters' own uploads are not measured
        assertFalse(StandInServer.reportedEvents.toString().contains("\\/report\\/post"));
    }

    @Test
    public void miStatCountEventsCarryTheIds() {
        // MiStatInterface keeps count events in a static list, so it is emptied first to make
        // indexes 0 and 1 this test's init and login events.
        MiStatInterface.countEvents.clear();
        MiStatUtils.getInstance().recordCountEvent("mgp_sdk_business", "mgp_sdk_init");
        PeldaDexPlatform.getInstance().login(activity);
        MiStatInterface.CountEvent init = MiStatInterface.countEvents.get(0);
        MiStatInterface.CountEvent fork = MiStatInterface.countEvents.get(1);
        // Each count event carries the app, channel and sub-channel ids as params.
        assertEquals("1001", init.params.get("u8AppId"));
        assertEquals("181000", init.params.get("u8ChannelId"));
        assertEquals("0", init.params.get("u8SubChannelId"));
        // Only the login fork event gets a traceId, equal to MiStatUtils.sIndex.
        assertFalse(init.params.containsKey("traceId"));
        assertEquals("fork_channel_login", fork.id);
        assertEquals(MiStatUtils.sIndex, fork.params.get("traceId"));

        // onResume records a page start named after the activity's simple class name.
        PeldaDexSDK.getInstance().onResume();
        assertTrue(MiStatInterface.pageRecords.contains("start:" + activity.getClass().getSimpleName()));
        await("login 4");
    }
}
