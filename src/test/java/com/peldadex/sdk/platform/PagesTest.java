/*
 * Exercises the platform's pages and dialogs: the privacy dialog, web pages with their cookie
 * maps, customer service, recharge and the role profile. Helpers open the privacy dialog and click
 * a button by index. Others pop the next started activity, check its "url" extra and return its
 * "cookie" map. Whether a login exists decides between a toast, a privacy result code and an
 * opened page. Asynchronous server work is waited for with until or await.
 */
package com.peldadex.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.webkit.CookieManager;
import android.widget.LinearLayout;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.activity.CommonWebActivity;
import com.peldadex.sdk.dialog.PrivacyDialog;
import com.peldadex.sdk.utils.SharedPreferenceUtil;
import com.peldadex.sdk.verify.PeldaDexProxy;
import com.peldadex.sdk.verify.UToken;
import com.xiaomi.mgp.sdk.utils.SharedPreferencesUtil;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Role profile, privacy, web pages, customer service, recharge. */
public class PagesTest extends PlatformTestBase {

    /**
     * The key under which the agreed or refused privacy state is stored in SharedPreferenceUtil's
     * preferences.
     */
    static final String FLAG = "peldadex_sdk_privacy_state";

    /** Opens the privacy dialog and clicks its button at index (agree style: disagree, browse, agree). */
    PrivacyDialog privacy(int style, int button) {
        // The first idle lets the dialog show before it is fetched as the latest dialog. The
        // second idle runs whatever the click posted. The meaning of an index depends on the
        // style: confirm style uses 0 for cancel and 1 for confirm.
        PeldaDexPlatform.getInstance().openPrivacy(activity, style, false);
        idle();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        dialog.buttonRow.getChildAt(button).performClick();
        idle();
        return dialog;
    }

    SharedPreferenceUtil prefs() {
        return SharedPreferenceUtil.getInstance(activity);
    }

    @SuppressWarnings("unchecked")
    HashMap<String, String> startedPage(String url) {
        // Takes the next started activity, which throws NullPointerException if no page was
        // opened. It also checks the url before returning the cookie extra.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(url, intent.getStringExtra("url"));
        return (HashMap<String, String>) intent.getSerializableExtra("cookie");
    }

    @Test
    public void privacyWithoutLoginIsNotStoredAndDisagreeIs() {
        // Without a login, browse only shows a toast, and agree reports 1018 with nothing stored.
        // Disagree reports 1019 and writes the flag; only the key's presence is checked, not its
        // value.
        privacy(PrivacyDialog.STYLE_AGREE, 1); // browse
        assertEquals("please login first", ShadowToast.getTextOfLatestToast());
        privacy(PrivacyDialog.STYLE_AGREE, 2); // agree: nothing to submit without a login
        await("privacy 1018");
        assertFalse(prefs().preferences.contains(FLAG));
        privacy(PrivacyDialog.STYLE_AGREE, 0); // disagree
        await("privacy 1019");
        assertTrue(prefs().preferences.contains(FLAG));
    }

    @Test
    public void privacyConfirmedIsSubmittedAndStored() throws Exception {
        final UToken token = login();
        // In confirm style, cancel reports 1019 and writes nothing. Confirm reports 1017, and the
        // flag is written after the server call, hence until. The server then holds the agreement
        // for this user.
        privacy(PrivacyDialog.STYLE_CONFIRM, 0); // cancel: the flag stays unwritten
        await("privacy 1019");
        assertFalse(prefs().preferences.contains(FLAG));
        PrivacyDialog dialog = privacy(PrivacyDialog.STYLE_CONFIRM, 1); // confirm
        await("privacy 1017");
        until(() -> prefs().getBoolean(FLAG, false));
        assertTrue(StandInServer.users.get(token.getUserID()).privacyAgreed);

        Dialog latest = ShadowDialog.getLatestDialog();
        // Once the agreement is stored, opening privacy again reports 1018 and shows no new
        // dialog.
        PeldaDexPlatform.getInstance().openPrivacy(activity, 0, false);
        await("privacy 1018");
        assertSame(latest, ShadowDialog.getLatestDialog()); // no new dialog

        // Calling the listener directly opens the privacy page, whose cookie carries the login
        // token.
        dialog.mListener.privacyBrowsed(dialog);
        assertEquals(token.getToken(), startedPage("https://static.gamepub.example/game/gamepub/fxSdk/privacy/index.html").get("token"));
    }

    @Test
    public void webPagesGetTheirCookies() {
        PeldaDexPlatform.getInstance().openFeedback(activity);
        idle();
        assertEquals("please login first", ShadowToast.getTextOfLatestToast());
        PeldaDexPlatform.getInstance().openContactUs(activity);
        idle();
        // The key set goes through a TreeSet so the string is sorted and stable. Contact-us opens
        // without a login and sends only appId and language.
        assertEquals("[appId, language]", new java.util.TreeSet<>(
                startedPage("https://static.gamepub.example/game/gamepub/fxSdk/cuService/index.html").keySet()).toString());

        UToken token = login();
        PeldaDexPlatform.getInstance().openFAQ(activity);
        idle();
        assertEquals(token.getUserID(), startedPage("https://static.gamepub.example/game/gamepub/fxSdk/faq/index.html").get("userId"));
        PeldaDexPlatform.getInstance().openPrivacyDetails(activity);
        idle();
        assertEquals(token.getToken(), startedPage("https://static.gamepub.example/game/gamepub/fxSdk/privacy/index.html").get("token"));
    }

    @Test
    public void customerServiceQueriesTheUserAndOpensTheToolbarPage() throws Exception {
        PeldaDexPlatform.getInstance().openCustomerService(activity, "game", null, "s1", "3");
        // Without a login the toast appears at once, before any server query.
        assertEquals("User error,please try relogin", ShadowToast.getTextOfLatestToast());

        UToken token = login();
        PeldaDexPlatform.getInstance().openCustomerService(activity, "game", null, "s1", "3");
        final Intent[] page = new Intent[1];
        // The user query runs off the main thread, so the started page is polled for. The array
        // carries the intent out of the lambda. money "0" and rolename "unknown" are what the
        // cookie holds when no role was given.
        until(() -> (page[0] = shadowOf(activity).getNextStartedActivity()) != null);
        HashMap<?, ?> cookie = (HashMap<?, ?>) page[0].getSerializableExtra("cookie");
        assertEquals(token.getUserID(), cookie.get("uid"));
        assertEquals("0", cookie.get("money"));
        assertEquals("unknown", cookie.get("rolename"));

        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, page[0]).setup().get();
        String url = page[0].getStringExtra("url");
        assertEquals(url, shadowOf(web.mWebView).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("uid=" + token.getUserID()));
        // The toolbar is the first child of the web view's parent, and its first child is the
        // button that finishes the activity.
        LinearLayout bar = (LinearLayout) ((LinearLayout) web.mWebView.getParent()).getChildAt(0);
        bar.getChildAt(0).performClick();
        assertTrue(web.isFinishing());

        // a token the server did not issue
        PeldaDexSDK.getInstance().tokenData = new UToken(token.getUserID(), null, "stale", "", false);
        PeldaDexPlatform.getInstance().openCustomerService(activity, "game", null, "s1", "3");
        until(() -> "query info failed,please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("query info failed,please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargePageGetsTheChannelAccount() throws Exception {
        PeldaDexPlatform.getInstance().openGameAccountRecharge(activity, "a", "r", "s", "1", "2");
        assertEquals("please login first", ShadowToast.getTextOfLatestToast());

        UToken token = login();
        PeldaDexPlatform.getInstance().openGameAccountRecharge(activity, "a", "r", "s", "1", "2");
        // The "wps" cookie is Base64-encoded JSON carrying the channel uid and the SDK user id.
        JSONObject wps = new JSONObject(new String(Base64.decode(
                startedPage(PeldaDexSDK.getInstance().getPeldaDexRechargeURL()).get("wps"), Base64.DEFAULT)));
        assertEquals(token.getSdkUserID(), wps.getString("osdkUid"));
        assertEquals(token.getUserID(), wps.getString("u8UserID"));

        // Clearing the channel's preferences removes its account, so no recharge page starts.
        SharedPreferencesUtil.getInstance().clear(); // the channel signed out
        PeldaDexPlatform.getInstance().openGameAccountRecharge(activity, "a", "r", "s", "1", "2");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void roleProfileReachesTheServerOnlyWhenLoggedIn() throws Exception {
        // Without a login the profile is refused before any request. After a login, the server
        // stores it as user id, role id, name, level, server id and server name joined by "|".
        assertFalse(PeldaDexProxy.submitGameRoleProfile("r1", "Bob", "3", "s1", "Server 1"));
        UToken token = login();
        final String role = token.getUserID() + "|r1|Bob|3|s1|Server 1";
        PeldaDexPlatform.getInstance().submitGameRoleProfile("r1", "Bob", "3", "s1", "Server 1");
        until(() -> StandInServer.roleProfiles.contains(role));
        assertTrue(StandInServer.roleProfiles.contains(role));
    }
}
