/*
 * Checks the rules reporting rests on, one at a time and without the platform. setUp builds a
 * fresh ReportSDK in default mode, then replaces its reporter table with a single Recorder under
 * key 99, so every event ReportSDK delivers lands as text in Recorder.events. Tests read that list
 * through events(n), which idles the main looper until exactly n entries are there. Other tests
 * call static helpers directly (Analytics.jsonToMap, HttpUtils.generateSign, EventType.value,
 * RsaEncUtils), and the ad-mode test reinitialises the same sdk against StandInServer and reads
 * its callback.
 */
package com.peldadex.sdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.ReportConfigs;
import com.peldadex.sdk.ReportSDK;
import com.peldadex.sdk.analytics.Analytics;
import com.peldadex.sdk.analytics.EventType;
import com.peldadex.sdk.bean.BaseEntity;
import com.peldadex.sdk.bean.BeanFactory;
import com.peldadex.sdk.helper.RsaEncUtils;
import com.peldadex.sdk.impl.BaseReporter;
import com.peldadex.sdk.impl.GDTReporter;
import com.peldadex.sdk.net.HttpUtils;
import com.peldadex.sdk.utils.MD5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** The rules reporting rests on; events reach a recording reporter in place of the real ones. */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest {

    /**
     * Records each delivered event as the name, a space and the params JSON instead of uploading
     * it; the list is synchronized because delivery may run on another thread than the test that
     * reads it.
     */
    public static class Recorder extends BaseReporter {
        public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        public String getPlatform() {
            return "rec";
        }

        public void deliver(String event, JSONObject params) {
            events.add(event + " " + params);
        }
    }

    public ReportSDK sdk;
    public Recorder rec = new Recorder();
    public PeldaDexSDK app = PeldaDexSDK.getInstance();

    @BeforeClass
    public static void startServer() {
        // Started once for the class; here only the ad-mode init talks to it.
        StandInServer.start();
    }

    @Before
    public void setUp() {
        ReportSDK.mInstance = null;
        sdk = ReportSDK.getInstance();
        sdk.init(app.getApplication(), configs(ReportConfigs.ReportType.Report_analyse_default, app.getAppKey()), null);
        // Clearing after init removes whatever reporters init put in the table, leaving the
        // recorder as the only one.
        sdk.reporterPlugins.clear();
        sdk.reporterPlugins.put(99, rec);
    }

    public ReportConfigs configs(ReportConfigs.ReportType type, String appKey) {
        // The numeric app id becomes text by concatenation, and the app's key pair goes into every
        // configs built here.
        return new ReportConfigs.Builder("" + app.getAppID(), appKey).setType(type)
                .setAppPubKey(app.getAppPubkey()).setAppPriKey(app.getAppPrikey()).create();
    }

    /** Waits (bounded) for n recorded events. */
    public List<String> events(int n) throws Exception {
        // At most 250 rounds of idling the main looper and sleeping 20 ms, about five seconds.
        for (int i = 0; i < 250 && rec.events.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Asserts the exact count, so extra events fail too; the message shows the recorded list.
        assertEquals(rec.events.toString(), n, rec.events.size());
        return rec.events;
    }

    @Test
    public void refTipChainsViewsAndClicksToTheLastTip() throws Exception {
        Analytics.track(BeanFactory.createExpose("a"));
        BaseEntity click = BeanFactory.createClick("b");
        click.setRefTip("mine");
        Analytics.track(click);
        Analytics.track("{\"event\":\"view\",\"tip\":\"c\",\"ref_tip\":\"kept\"}");
        Analytics.track("{\"event\":\"view\"}");
        Analytics.track("{\"event\":\"click\"}");
        // Trace: event 0 is the expose with tip a; event 1, the click b, gets ref_tip a although
        // the caller set mine; event 2, view c, keeps its own ref_tip kept; event 3, a view with
        // no tip, gets c; event 4, a click, follows the tipless view.
        List<String> e = events(5);
        assertTrue(e.get(1), e.get(1).contains("\"ref_tip\":\"a\""));
        assertTrue(e.get(2), e.get(2).contains("\"ref_tip\":\"kept\""));
        assertTrue(e.get(3), e.get(3).contains("\"ref_tip\":\"c\""));
        // a view without a tip breaks the chain
        assertTrue(e.get(4), e.get(4).contains("\"ref_tip\":\"\""));
    }

    @Test
    public void jsonToMapMakesTrimmedText() throws Exception {
        // Every value becomes text: 42 gives "42", " x " is trimmed to "x", a nested object gives
        // its JSON text and JSON null the text "null".
        Map<String, Object> map = Analytics.jsonToMap(new JSONObject("{\"n\":42,\"s\":\" x \",\"o\":{\"k\":1},\"z\":null}"));
        assertEquals("42", map.get("n"));
        assertEquals("x", map.get("s"));
        assertEquals("{\"k\":1}", map.get("o"));
        assertEquals("null", map.get("z"));
    }

    @Test
    public void generateSignSortsNonEmptyPairsAndNeedsASecret() throws Exception {
        JSONObject params = new JSONObject("{\"timestamp\":100,\"appid\":\"7\",\"sign\":\"old\",\"empty\":\"\",\"B\":\"u\"}");
        // Worked: sign and the empty value are dropped, the rest sorted by key with uppercase B
        // first (B, appid, timestamp), joined as key=value with &, and the secret s appended with
        // no separator before MD5.
        assertEquals(MD5.getMD5("B=u&appid=7&timestamp=100s"), HttpUtils.generateSign("s", params));
        // An empty secret gives an empty sign instead of a hash.
        assertEquals("", HttpUtils.generateSign("", params));
    }

    @Test
    public void extraParamsOverrideTheCallersMap() throws Exception {
        Map<String, Object> extra = new HashMap<>();
        extra.put("k", "extra");
        // Extra params win over the caller's value for the same key, while the caller's other keys
        // still go through.
        sdk.setExtraParams(extra);
        Map<String, Object> params = new HashMap<>();
        params.put("k", "caller");
        params.put("a", "1");
        sdk.onCustomEvent("e", params);
        String event = events(1).get(0);
        assertTrue(event, event.contains("\"k\":\"extra\"") && event.contains("\"a\":\"1\""));
        // The merge does not write into the caller's map.
        assertEquals("caller", params.get("k"));
    }

    @Test
    public void eventsAreRefusedBeforeInit() throws Exception {
        // Built without init: the two custom events, the login and the quit are refused, but pause
        // still goes out with empty params; events(1) fails if any refused call slipped through in
        // time.
        ReportSDK fresh = new ReportSDK();
        fresh.reporterPlugins.put(99, rec);
        fresh.onCustomEvent("e", new HashMap<String, Object>());
        fresh.onCustomEvent("e", new JSONObject());
        fresh.onLoginEvent("u", true, null);
        fresh.onQuitEvent();
        fresh.onPause();
        assertEquals("pause {}", events(1).get(0));
    }

    @Test
    public void eventTypeValueTakesEitherName() {
        // value accepts the constant's name or its other name order; matching is case-sensitive,
        // so Order gives null.
        assertSame(EventType.PAY, EventType.value("PAY"));
        assertSame(EventType.PAY, EventType.value("order"));
        assertNull(EventType.value("Order"));
    }

    @Test
    public void rsaRoundTripsDataLongerThanOneBlock() {
        StringBuilder sb = new StringBuilder();
        // The text grows past 300 characters, more than one RSA block can hold.
        while (sb.length() < 300) {
            sb.append("données-").append(sb.length());
        }
        String enc = RsaEncUtils.encryptByPublicKey(sb.toString(), app.getAppPubkey());
        // Each block encrypts to 128 bytes with this key, so the expected ciphertext, decoded from
        // Base64 with default flags, is three blocks.
        assertEquals(3 * 128, android.util.Base64.decode(enc, 0).length);
        assertEquals(sb.toString(), RsaEncUtils.decryptByPrivateKey(enc, app.getAppPrikey()));
    }

    @Test
    public void adModeCallsBackWithTheServersChannelOrFailure() throws Exception {
        // The server answers the next init with the GDT channel; adChannelId is reset right after,
        // before any assert can fail.
        StandInServer.adChannelId = ReportSDK.Report_ads_gdt;
        String ok = initAd(app.getAppKey());
        StandInServer.adChannelId = ReportSDK.Report_ads_tt;
        // The callback text is id 112, a 32-digit lowercase hex session and an empty message;
        // GDTReporter is then registered under that id.
        assertTrue(ok, ok.matches("112 [0-9a-f]{32} "));
        assertSame(GDTReporter.getInstance(), sdk.getReporterPlugins().get(112));
        // the params, encrypted for the server, are not written to the log in plain text
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("\"sydid\""));
        }
        // a bad sign: the server answers code 0
        assertEquals("0 null null", initAd("wrong"));
    }

    /** ReportSDK.init in ad mode; the callback's arguments (bounded wait). */
    public String initAd(String appKey) throws Exception {
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        // Reinitialises the same sdk, now in ad mode, with a callback that joins its three
        // arguments into one line.
        sdk.init(app.getApplication(), configs(ReportConfigs.ReportType.Report_advertise_event, appKey),
                (id, session, msg) -> calls.add(id + " " + session + " " + msg));
        // Waits up to about five seconds; calls.get(0) throws IndexOutOfBoundsException if no
        // callback came.
        for (int i = 0; i < 250 && calls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return calls.get(0);
    }
}
