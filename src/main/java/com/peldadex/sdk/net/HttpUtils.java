/*
 * Sends encrypted, signed JSON POST requests and reports the outcome through OnRequestCallback.
 * postEnc starts a new thread for each request. On that thread, generateBodyParam RSA-encrypts the
 * caller's JSON with the app public key and wraps it with the app id, a timestamp, a nonce, the OS
 * release and an MD5 signature from generateSign. HTTPS connections get a context from
 * getSSLContext, which is built on the platform's default trust managers. The response's "code"
 * field decides success, and on success the "data" field is decrypted with the app private key.
 * Each callback is posted through a Handler made on the calling thread.
 */
package com.peldadex.sdk.net;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.peldadex.sdk.ReportSDK;
import com.peldadex.sdk.helper.RsaEncUtils;
import com.peldadex.sdk.utils.MD5;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    /**
     * onRequestSuccess gets the server code, which is 1 on that path. onRequestFailed gets 404 for
     * any non-200 HTTP status, the server's own code when it is not 1, and 304 for any exception.
     */
    public interface OnRequestCallback {
        void onRequestSuccess(int code, JSONObject data,String msg);
        void onRequestFailed(int code,String msg);
    }

    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

    /**
     * Returns null when the algorithm, key store or key management step throws. If the platform
     * does not supply exactly one X509 trust manager, an IllegalStateException reaches the caller
     * instead.
     */
    public static SSLContext getSSLContext() {

        SSLContext sslContext = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default certificate authorities.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] { trustManager }, null);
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
     * Plain String.compareTo ordering, so keys sort by UTF-16 code units, with uppercase letters
     * before lowercase.
     */
    public static Comparator<String> ascendingComparator = new Comparator<String>() {
        @Override
        public int compare(String object1, String object2) {
            return object1.compareTo(object2);
        }
    };

    /**
     * Builds the outer request body; only the caller's JSON is encrypted, while the envelope
     * fields stay readable and are covered by the signature.
     */
    public static String generateBodyParam(JSONObject param) {
        JSONObject resultParams = new JSONObject();
        String appId = ReportSDK.getInstance().getConfigs().getAppId();
        String appKey = ReportSDK.getInstance().getConfigs().getAppKey();
        String appPubKey = ReportSDK.getInstance().getConfigs().getAppPubKey();
        String data = RsaEncUtils.encryptByPublicKey(param.toString(),appPubKey);
        try {
            resultParams.put("appid", appId);
            resultParams.put("data", data);
            // The timestamp is stored as a long, and generateSign turns it into its decimal text
            // when building the signed string.
            resultParams.put("timestamp",System.currentTimeMillis());
            // The nonce reuses the current millisecond value with an "sdk" suffix, so a clock
            // reading of 12345 gives "12345sdk".
            resultParams.put("nonce",System.currentTimeMillis() + "sdk");
            resultParams.put("sdkVersion", Build.VERSION.RELEASE);
            // The signature is computed before "sign" is added, so it covers only the five fields
            // above. If a put throws, the returned JSON lacks "sign".
            String sign = generateSign(appKey, resultParams);
            resultParams.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultParams.toString();
    }

    /**
     * Signs every non-empty entry except "sign". Entries are sorted by key, joined as k=v&k=v, the
     * secret is appended, and the result is MD5'd. For example, {appid:"7", timestamp:"100"} with
     * secret "s" hashes "appid=7&timestamp=100s". Returns "" when the secret is empty or params is
     * null.
     */
    public static String generateSign(String accessSecret, JSONObject params) {
        String sign = "";
        if (TextUtils.isEmpty(accessSecret) || params == null) {
            return sign;
        }
        Map<String, String> mapStr = new HashMap<>();
        Iterator<String> iterator = params.keys();
        try {
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Each value is converted with toString, so numbers sign as their decimal text and
                // nested objects as their JSON text.
                String value = params.get(key).toString();
                if (!"sign".equals(key) && !TextUtils.isEmpty(value)) {
                    mapStr.put(key, value);
                }
            }
            // The HashMap has no key order, so the entries are copied into a TreeMap to get the
            // ascending order the signature depends on.
            Map<String, String> sortedMap = new TreeMap<>(ascendingComparator);
            sortedMap.putAll(mapStr);

            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
                // The first loop drops only the exact key "sign"; this check also drops keys equal
                // to it ignoring case, such as "SIGN", and entries with empty keys.
                if ("sign".equalsIgnoreCase(entry.getKey()) || TextUtils.isEmpty(entry.getKey())
                        || TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }

            // kv拼接，最后多了一个&，去掉最后一个并且拼装上key
            sb.deleteCharAt(sb.length() - 1).append(accessSecret);
            // 计算md5值
            sign = MD5.getMD5(sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sign;
    }

    public static void postEnc(final String url, final JSONObject params, final OnRequestCallback callback) {
        // The no-argument Handler binds to the calling thread's Looper. postEnc therefore throws
        // on a thread without one, and every callback runs on the calling thread.
        final Handler handler = new Handler();
        new Thread( new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                BufferedReader br = null;
                InputStreamReader isr = null;
                InputStream is = null;
                JSONObject dataInfo = null;
                Log.e("PeldaDexSDK", "postEnc url--->" + url);
                try {
                    // A null url ends the thread without any callback, so the caller never hears
                    // back.
                    if (url == null) {
                        return;
                    }
                    // Encryption and signing run here on the worker thread, after the url check.
                    String reqParams = generateBodyParam(params);

                    URL connectUrl = new URL(url);
                    if (connectUrl.getProtocol().toUpperCase().equals("HTTPS")) {
                        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connectUrl.openConnection();
                        // When no context could be built, the connection keeps the default socket
                        // factory of HttpsURLConnection.
                        if (getSSLContext() != null) {
                            httpsURLConnection.setSSLSocketFactory(getSSLContext().getSocketFactory());
                        }
                        connection = httpsURLConnection;
                    } else {
                        connection = (HttpURLConnection) connectUrl.openConnection();
                    }

                    // 必须在connect()方法执行前配置属性
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type","application/json");
                    connection.setRequestProperty("Charset", "utf-8");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);

                    // 提交数据
                    DataOutputStream output = new DataOutputStream(connection.getOutputStream());
                    output.writeBytes(reqParams);
                    output.flush();
                    output.close();

                    int responseCode = connection.getResponseCode();
                    // Any status other than 200 is reported as 404 with a fixed message, and the
                    // real status appears only in the log.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        Log.e("PeldaDexSDK", "url：" + url + "\n***【Post failed】***" + connection);
                        Log.e("PeldaDexSDK", responseCode + " ：" + " rsp code");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onRequestFailed(404, "网络开小差啦");
                            }
                        });
                    } else {
                        is = connection.getInputStream();
                        isr = new InputStreamReader(is);
                        br = new BufferedReader(isr);
                        StringBuilder resStr = new StringBuilder();
                        String str;
                        // readLine strips line breaks, so a body spread over several lines is
                        // joined without separators before parsing.
                        while ((str = br.readLine()) != null) {
                            resStr.append(str);
                        }

                        JSONObject response = new JSONObject(resStr.toString());
                        Log.e("PeldaDexSDK", "postEnc --> response-->"+response.toString());
                        // A missing or non-integer "code" throws here and ends in the 304 branch
                        // below.
                        final int code = response.getInt("code");
                        if (code == 1) {
                            String dataStr = response.getString("data");
                            // getString returns the text "null" for a JSON null, so decryption is
                            // skipped and onRequestSuccess receives a null data object.
                            if (!"null".equals(dataStr)) {
                                String dec = RsaEncUtils.decryptByPrivateKey(dataStr,ReportSDK.getInstance().getConfigs().getAppPriKey());
                                dataInfo = new JSONObject(dec);
                                Log.e("PeldaDexSDK", "url：" + url + "\n***【Post Success】***" + dataInfo.toString());
                            }

                            // The effectively final copy lets the posted Runnable capture the
                            // decrypted object.
                            final JSONObject resultData = dataInfo;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onRequestSuccess(code, resultData, "success");
                                }
                            });
                        } else {
                            Log.e("PeldaDexSDK", "url：" + url + "\n***【Post Success but wrong】***" + resStr.toString());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onRequestFailed(code, "failed");
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("PeldaDexSDK", "url：" + url + "\n***【Exception error】***" + e.toString());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onRequestFailed(304, "解析错误");
                        }
                    });
                } finally {
                    if (isr != null || br != null) {
                        try {
                            isr.close();
                            br.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The connection is disconnected whether the request succeeded, failed or
                    // threw.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }
        }).start();
    }
}
