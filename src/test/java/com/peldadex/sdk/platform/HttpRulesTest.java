/*
 * Drives PeldaDexHttpUtils and Connection against StandInServer and pins down the signing rule.
 * The helpers build request URLs from the SDK's configured server address and fill parameter maps
 * with the base params plus a tourist user's id and token. Each reply is read either by its
 * "state" field (1 accepted, 2 refused) or by its "code" field. The tests also show which calls
 * add initSession and sign to the caller's map in place.
 */
package com.peldadex.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.plugin.PeldaDexPoints;
import com.peldadex.sdk.utils.PeldaDexHttpUtils;
import com.peldadex.sdk.utils.SharedPreferenceUtil;
import com.peldadex.sdk.utils.SignUtils;
import com.peldadex.sdk.utils.network.Connection;
import com.peldadex.sdk.utils.network.NetworkSuccessStatus;
import com.peldadex.sdk.utils.network.RequestResult;
import com.peldadex.sdk.verify.PeldaDexProxy;
import com.peldadex.sdk.verify.UToken;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;

import standin.StandInServer;

/** PeldaDexHttpUtils and Connection against the server; the signing rule. */
public class HttpRulesTest extends PlatformTestBase {

    /**
     * Prefixes the path with the server URL configured in the SDK, so every request goes to the
     * server that startServer launched.
     */
    static String url(String path) {
        return PeldaDexSDK.getInstance().getPeldaDexServerURL() + path;
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // BigInteger with signum 1 reads the digest as unsigned, and %032x zero-pads it, so a
        // digest that starts with byte 0x0a still prints as 32 hex digits beginning "0a".
        return String.format("%032x", new BigInteger(1, digest));
    }

    static int state(String reply) throws Exception {
        // Throws JSONException when the reply is null, not JSON, or has no "state" field, so the
        // test fails there.
        return new JSONObject(reply).getInt("state");
    }

    Map<String, String> userParams(UToken token) {
        Map<String, String> params = new HashMap<>();
        // The base params go in first, so userID and token overwrite any base entry with the same
        // key.
        PeldaDexHttpUtils.addBaseParam(params);
        params.put("userID", token.getUserID());
        params.put("token", token.getToken());
        return params;
    }

    @Test
    public void signCoversTheSortedNonEmptyPairsAndTheKey() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", "");
        params.put("sign", "old");
        // The expected input "a=1&b=2key" shows the rule: keys sorted, the empty value of c
        // dropped, the existing "sign" entry left out, and the key appended with no separator.
        assertEquals(md5("a=1&b=2key"), SignUtils.encStr(params, "key"));
    }

    @Test
    public void adModeSessionAndSignReachHttpGetAndHttpPost() throws Exception {
        // A random device id gives each run its own tourist user on the server.
        UToken token = PeldaDexProxy.touristLogin(UUID.randomUUID().toString());
        // ad mode, as the settings choose it: the report configs server's session is kept
        PeldaDexSDK.getInstance().developInfo.setProperty("REPORT_TYPE", "advertise");
        PeldaDexPoints.getInstance().init();
        // Points init stores the session from a background request, so this waits until the value
        // is non-empty.
        until(() -> !SharedPreferenceUtil.getInstance(activity).getString("pointSession").isEmpty());
        Map<String, String> params = userParams(token);
        // With the flag true, httpGet writes initSession and sign into the caller's map, which the
        // next lines read back.
        assertEquals(1, state(PeldaDexHttpUtils.httpGet(url("/user/queryUserDetailMsg"), params, true)));
        assertEquals(StandInServer.initSession, params.get("initSession"));
        // The sign is taken out of the map and compared with a fresh signature of what remains,
        // computed with the app key.
        String sign = params.remove("sign");
        assertEquals(SignUtils.encStr(params, PeldaDexSDK.getInstance().getAppKey()), sign);

        // The two-argument form adds no sign, so the server refuses it with state 2.
        assertEquals(2, state(PeldaDexHttpUtils.httpGet(url("/user/queryUserDetailMsg"), userParams(token))));
        Map<String, String> posted = userParams(token);
        // httpPost also writes initSession into the map it is given.
        PeldaDexHttpUtils.httpPost(url("/user/queryUserDetailMsg"), posted);
        assertEquals(StandInServer.initSession, posted.get("initSession"));
    }

    @Test
    public void httpPostSynJsonPostAndTheEncryptedBody() throws Exception {
        UToken token = PeldaDexProxy.touristLogin(UUID.randomUUID().toString());
        Map<String, String> params = userParams(token);
        // The sign is added by hand here before the map is posted.
        params.put("sign", SignUtils.encStr(params, PeldaDexSDK.getInstance().getAppKey()));
        assertEquals(1, state(PeldaDexHttpUtils.httpPost(url("/user/queryUserDetailMsg"), params)));

        JSONObject json = new JSONObject();
        json.put("appId", "1001");
        json.put("userId", token.getUserID());
        json.put("token", token.getToken());
        // encStr changes the JSON in place. Altering the token afterwards makes the server answer
        // state 2.
        PeldaDexHttpUtils.encStr(json);
        assertEquals(1, state(PeldaDexHttpUtils.synJsonPost(url("/user/privacy"), json)));
        json.put("token", "forged");
        assertEquals(2, state(PeldaDexHttpUtils.synJsonPost(url("/user/privacy"), json)));

        // the server checks the envelope's sign and decrypts its data
        String body = PeldaDexHttpUtils.generateBodyParam(new JSONObject().put("did", "d1"));
        // generateBodyParam returns the envelope as a string, so it is parsed back into a
        // JSONObject to post it. This endpoint reports its outcome in "code", not "state".
        String reply = PeldaDexHttpUtils.synJsonPost(url("/sdk/open_v2"), new JSONObject(body));
        assertEquals(1, new JSONObject(reply).getInt("code"));
    }

    @Test
    public void connectionRetriesNon200AndSkipsWithoutNetwork() {
        // Without retry enabled, a 404 ends as IO_ERROR after a single try, and mTryCount stays 0.
        Connection once = new Connection(url("/user/none"));
        assertEquals(NetworkSuccessStatus.IO_ERROR, once.execute().getStatus());
        assertEquals(404, once.getResponseCode());
        assertEquals(0, once.mTryCount);

        Connection retried = new Connection(url("/user/none"));
        retried.setEnableRetry(true);
        // needHandlerUrl puts the params into the query string. The expected URL shows form
        // encoding: space as "+", and "&", "=" and "#" percent-escaped. It also shows the query
        // was added once despite the retries.
        retried.needHandlerUrl = true;
        retried.addParamter("q", "a b&c=d#e");
        assertEquals(NetworkSuccessStatus.IO_ERROR, retried.execute().getStatus());
        assertEquals(Connection.MAX_TRY_COUNT, retried.mTryCount);
        // the params go on the url once, encoded
        assertEquals(url("/user/none") + "?q=a+b%26c%3Dd%23e", retried.mUrlString);
        // httpGet gives null when the response is not a success.
        assertNull(PeldaDexHttpUtils.httpGet(url("/user/none"), new HashMap<String, String>()));

        ConnectivityManager cm = (ConnectivityManager) PeldaDexSDK.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, execute returns IO_ERROR without a response, so the response
        // code stays 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        Connection offline = new Connection(url("/user/queryUserDetailMsg"));
        RequestResult result = offline.execute();
        assertEquals(NetworkSuccessStatus.IO_ERROR, result.getStatus());
        assertEquals(0, offline.getResponseCode());
    }
}
