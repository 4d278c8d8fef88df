/*
 * Builds and sends the SDK's HTTP requests to its server. addBaseParam fills a caller's map with
 * app, channel and SDK identifiers. httpGet and httpPost add a cached session value, optionally
 * sign, form-encode the map with urlParamsFormat and hand the result to a fresh Connection, while
 * synJsonPost sends a JSONObject's text as a JSON body. generateBodyParam RSA-encrypts a JSON
 * payload and wraps it in an envelope that encStr signs. The request methods catch their
 * exceptions and return null on any failure, so callers must check for null.
 */
package com.peldadex.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.helper.RsaEncUtils;
import com.peldadex.sdk.utils.network.Connection;
import com.peldadex.sdk.utils.network.ContentType;
import com.peldadex.sdk.utils.network.NetworkSuccessStatus;
import com.peldadex.sdk.utils.network.RequestResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PeldaDexHttpUtils {

    public static final String PARAMETER_SEPARATOR = "&";
    public static final String NAME_VALUE_SEPARATOR = "=";

    /**
     * Writes into the given map in place, replacing any existing values under these five keys; a
     * null map is ignored. The first four values are stringified by concatenation, so a null from
     * the SDK becomes the text "null", while channelConfigDescId is stored exactly as returned.
     */
    public static void addBaseParam(Map<String, String> paramsMap) {
        if (paramsMap == null) {
            return;
        }
        paramsMap.put("appID", "" + PeldaDexSDK.getInstance().getAppID());
        paramsMap.put("channelID", PeldaDexSDK.getInstance().getCurrChannel() + "");
        paramsMap.put("subChannelID", "" + PeldaDexSDK.getInstance().getSubChannel());
        paramsMap.put("sdkVersionCode", "" + PeldaDexSDK.getInstance().getSDKVersionCode());
        paramsMap.put("channelConfigDescId", PeldaDexSDK.getInstance().getChannelConfigDescId());
    }

    /**
     * Adds a "sign" field to the object in place. SignUtils.encStr computes it from the app key
     * and every other field whose string form is non-empty. Any existing "sign" is left out of the
     * input and then overwritten. On a JSONException the object is left without a new sign.
     */
    public static void encStr(JSONObject paramsObj) {
        if (paramsObj == null) {
            return;
        }
        String signStr = "";
        Iterator<String> keys = paramsObj.keys();
        try {
            Map<String, String> signMap = new HashMap<>();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values of any type, such as the numeric timestamp, enter the signature by their
                // string form.
                String value = paramsObj.get(key).toString();
                if ("sign".equals(key)) {
                    continue;
                }
                if (!TextUtils.isEmpty(value)) {
                    signMap.put(key, value);
                }
            }
            signStr = SignUtils.encStr(signMap, PeldaDexSDK.getInstance().getAppKey());
            paramsObj.put("sign", signStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts all of paramsObj with the app's RSA public key and returns an envelope of appid,
     * sdkVersion, timestamp, nonce and the ciphertext in data. The nonce is the current time in
     * milliseconds with "sdk" appended. A null paramsObj throws NullPointerException.
     */
    public static String generateBodyParam(JSONObject paramsObj) throws JSONException {
        String publicKey = PeldaDexSDK.getInstance().getAppPubkey();
        String encStr = RsaEncUtils.encryptByPublicKey(paramsObj.toString(), publicKey);

        JSONObject bodyParam = new JSONObject();
        bodyParam.put("appid", PeldaDexSDK.getInstance().getAppID());
        bodyParam.put("sdkVersion", PeldaDexSDK.getInstance().getSDKVersionCode());
        bodyParam.put("timestamp", System.currentTimeMillis());
        bodyParam.put("nonce", System.currentTimeMillis() + "sdk");
        bodyParam.put("data", encStr);

        // Signing must come after data is put, so that the signature covers the ciphertext along
        // with the other four fields.
        encStr(bodyParam);
        return bodyParam.toString();
    }

    /**
     * Builds a TLS context that trusts only the platform's default certificate store. It returns
     * null if the algorithm, key store or initialisation fails. It throws IllegalStateException
     * when the default factory does not yield exactly one X509TrustManager.
     */
    public static SSLContext getSSLContext() {
        SSLContext sslContext = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

            // Using null here initialises the TMF with the default trust store.
            trustManagerFactory.init((KeyStore) null);

            // Get hold of the default trust manager
            X509TrustManager x509Tm = null;
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
                x509Tm = (X509TrustManager) trustManagers[0];
            } else {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{x509Tm}, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    /**
     * Hands each check to HttpsURLConnection's default hostname verifier and returns that
     * verifier's answer unchanged.
     */
    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };


    /**
     * Unsigned GET; the three-argument form does the work.
     */
    public static String httpGet(String urlStr, Map<String, String> params) {
        return httpGet(urlStr, params, false);
    }


    /**
     * Sends one GET, since retry is not enabled on the Connection. It returns the body on HTTP
     * 200, or null on any other status, with no network, or on exception. The caller's map is
     * modified: initSession, and sign when isSign is set, are added to it. With null params the
     * URL still ends in "?", so urlStr "/p" becomes "/p?".
     */
    public static String httpGet(String urlStr, Map<String, String> params, boolean isSign) {
        String result = null;

        try {

            String requestParam = "";

            if (params != null) {
                String pointSession =
                        SharedPreferenceUtil.getInstance(PeldaDexSDK.getInstance().getContext()).getString("pointSession");

                Log.e("PeldaDexSDK", "httpGet the pointSession cache -->" + pointSession);
                // The session is added before signing, so when isSign is set the signature covers
                // initSession too.
                if (!pointSession.equals("") && !TextUtils.isEmpty(pointSession)) {
                    params.put("initSession", pointSession);
                }
                if (isSign) {
                    //签名
                    String sign = SignUtils.encStr(params, PeldaDexSDK.getInstance().getAppKey());
                    params.put("sign", sign);
                }
                requestParam = urlParamsFormat(params, "UTF-8", isSign);
            }


            StringBuilder builder = new StringBuilder(urlStr);
            builder.append("?");
            builder.append(requestParam);
            String urlStrWithParams = builder.toString();
            Log.d("PeldaDexSDK", "the fullUrl is " + urlStrWithParams);
            Connection conn = new Connection(urlStrWithParams);
            conn.setMethod(true);
            RequestResult requestResult = conn.execute();

            if (requestResult.getStatus() == NetworkSuccessStatus.OK) {
                result = requestResult.getContent();
            } else {
                Log.e("PeldaDexSDK", "get connection failed. code:" + conn.getResponseCode() + ";url:" + urlStrWithParams);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Sends params as a form-urlencoded body, because that is Connection's default content type,
     * in a single attempt. It returns the body on HTTP 200, otherwise null. Like httpGet, it adds
     * initSession to the caller's map, but it never signs; with null params the body is empty.
     */
    public static String httpPost(String urlStr, Map<String, String> params) {
        String result = null;

        try {
            String requestParam = "";

            if (params != null) {
                String pointSession =
                        SharedPreferenceUtil.getInstance(PeldaDexSDK.getInstance().getContext()).getString("pointSession");

                Log.e("PeldaDexSDK", "httpPost find the session-->" + pointSession);
                if (!pointSession.equals("") && !TextUtils.isEmpty(pointSession)) {
                    params.put("initSession", pointSession);
                }
                requestParam = urlParamsFormat(params, "UTF-8", false);
                Log.e("PeldaDexSDK", "httpPost --> url=" + urlStr);
                Log.e("PeldaDexSDK", "httpPost --> params=" + requestParam);
            }

            Connection conn = new Connection(urlStr);
            conn.setMethod(false);
            RequestResult requestResult = conn.execute(requestParam);

            if (requestResult.getStatus() == NetworkSuccessStatus.OK) {
                Log.e("PeldaDexSDK", "post connection success. code:" + conn.getResponseCode() + ";url:" + urlStr);
                result = requestResult.getContent();
            } else {
                Log.e("PeldaDexSDK", "post connection failed. code:" + conn.getResponseCode() + ";url:" + urlStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Posts the JSONObject's text as an application/json body, with no session, signing or
     * encryption added. It returns the body on HTTP 200, otherwise null; null params send an empty
     * body.
     */
    public static String synJsonPost(String urlStr, JSONObject params) {
        String result = null;

        try {
            String requestParam = "";

            if (params != null) {
                requestParam = params.toString();
            }

            Connection conn = new Connection(urlStr);
            conn.setMethod(false);
            conn.setContentType(ContentType.JSON);

            RequestResult requestResult = conn.execute(requestParam);

            if (requestResult.getStatus() == NetworkSuccessStatus.OK) {
                result = requestResult.getContent();
            } else {
                Log.e("PeldaDexSDK", "post connection failed. code:" + conn.getResponseCode() + ";url:" + urlStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    // 格式化参数
    public static String urlParamsFormat(Map<String, String> parameters, String charset, boolean isSort) throws UnsupportedEncodingException {
        // Joins the non-empty pairs in the map's iteration order, URL-encoding both names and
        // values. For {a:"1 2", b:""} the result is "a=1+2". A null map throws
        // NullPointerException.
        StringBuilder urlParams = new StringBuilder();
        String name;
        String value;
        for (String key : parameters.keySet()) {
            value = parameters.get(key);
            name = key;
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                continue;
            }

            name = URLEncoder.encode(name, charset);
            value = URLEncoder.encode(value, charset);
            // The separator goes before every pair except the first, so skipped pairs never leave
            // a stray "&".
            if (urlParams.length() > 0) {
                urlParams.append(PARAMETER_SEPARATOR);
            }

            urlParams.append(name).append(NAME_VALUE_SEPARATOR).append(value);
        }

        return urlParams.toString();
    }


}
