/*
 * Wraps a single synchronous OkHttp GET or POST with a network-availability check, optional
 * retries and a status-plus-content result. A caller constructs it with a URL, picks the method
 * with setMethod and the body type with setContentType, and may store parameters with addParamter.
 * It then calls execute, which routes to doGet or doPost and, when retry is enabled, calls itself
 * again on IO errors. Each attempt builds a new client with ten-second connect and read timeouts
 * and records the HTTP status that getResponseCode later reports. The URL, try count and current
 * call persist on the instance between execute calls.
 */
package com.peldadex.sdk.utils.network;

import android.text.TextUtils;

import com.commoncomponent.apimonitor.okhttp.ApiMonitorEventListenerFactory;
import com.peldadex.sdk.SDKTools;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.log.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Connection {
    public static final String TAG = "Connection";


    public static final String CONTENT_TYPE_URLENCODE = "application/x-www-form-urlencoded";
    public static final String CONTENT_TYPE_JSON = "application/json";

    public static final int CONN_TIME_OUT = 10000;
    public static final int READ_TIME_OUT = 10000;
    public static final int MAX_TRY_COUNT = 3;

    /**
     * Counts retries, not attempts: an initial failure plus three retries gives at most four
     * requests.
     */
    public int mTryCount;
    /**
     * Holds only non-empty keys and values when filled through addParamter or addParamterMap.
     * handlerUrl, paramsToString and paramsToJson read it.
     */
    public ConcurrentMap<String, String> mParamters = new ConcurrentHashMap<String, String>();

    public int mResponseCode;
    public URL mUrl;
    public boolean isGet = true;
    public boolean isEnableRetry = false;
    /**
     * The call currently in flight, kept so that cancelRequest can abort it while execute blocks;
     * each attempt replaces it.
     */
    public Call mCall = null;
    public String mUrlString;
    //get请求是否需要拼接参数
    public boolean needHandlerUrl = false;
    //请求体类型(默认urlEncoded)
    public ContentType mContentType = ContentType.URLENCODED;


    /**
     * A null or empty URL is rejected at once with RuntimeException. A malformed one is only
     * detected when a request is made, and it then yields IO_ERROR.
     */
    public Connection(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("Connection request url is null");
        }
        mUrlString = url;
    }

    /**
     * Every client this instance builds uses this same listener factory, across methods and
     * retries.
     */
    public ApiMonitorEventListenerFactory apiMonitorEventListenerFactory = new ApiMonitorEventListenerFactory(null, null);

    public void cancelRequest() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    /**
     * A pair with an empty key or value is ignored, and a repeated key overwrites the earlier
     * value.
     */
    public void addParamter(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            mParamters.put(key, value);
        }
    }


    public void addParamterMap(HashMap<String, String> paramMap) {
        if (paramMap == null || paramMap.size() == 0) {
            return;
        }

        Set<String> keySet = paramMap.keySet();
        for (String key : keySet) {
            if (!TextUtils.isEmpty(paramMap.get(key))) {
                mParamters.put(key, paramMap.get(key));
            }
        }
    }


    /**
     * Passes a null body; doGet ignores the body.
     */
    public RequestResult execute() {
        return execute(null);
    }

    /**
     * execute method by String body
     */
    public RequestResult execute(String body) {
        // With no network it returns IO_ERROR at once, skipping the retry logic. Otherwise, when
        // retry is enabled and the attempt ends in IO_ERROR, it recurses with the same body until
        // mTryCount reaches MAX_TRY_COUNT. mTryCount is never reset, so a later execute on the
        // same instance has fewer retries left.
        RequestResult r;
        if (!SDKTools.isNetworkAvailable(PeldaDexSDK.getInstance().getApplication().getApplicationContext())) {
            r = new RequestResult();
            r.mStatus = NetworkSuccessStatus.IO_ERROR;
            return r;
        }
        if (isGet) {
            r = doGet();
        } else {
            r = doPost(body);
        }

        if (null == r || r.getStatus() == NetworkSuccessStatus.IO_ERROR) {
            if (!isEnableRetry) {
                return r;
            }
            // Trace: the attempts made with mTryCount at 0, 1, 2 and 3 all fail; at 3 this check
            // fails and the last IO_ERROR result is returned.
            if (mTryCount < MAX_TRY_COUNT) {
                mTryCount++;
                return execute(body);
            }
        }
        return r;
    }

    /**
     * A new client is built for each request. The URL gets the stored parameters only when
     * needHandlerUrl is set, and only once, so a retry sends the same URL.
     */
    private RequestResult doGet() {
        RequestResult requestResult = new RequestResult();
        if (needHandlerUrl) {
            handlerUrl();
            needHandlerUrl = false;
        }
        Response response = null;
        try {
            mUrl = new URL(mUrlString);
            Log.e(TAG, "Connection Url=" + mUrlString);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .eventListenerFactory(apiMonitorEventListenerFactory)
                    .connectTimeout(CONN_TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS).build();
            Request request = new Request.Builder().url(mUrl).method("GET", null).build();
            mCall = okHttpClient.newCall(request);
            response = mCall.execute();
            mResponseCode = response.code();
            // Any status other than 200, including other 2xx codes, counts as IO_ERROR and so
            // triggers a retry when retry is enabled. The error body is read only to log it.
            if (mResponseCode != 200) {
                Log.e(TAG, "Connection errMsg=" + response.body().string());
                requestResult.mStatus = NetworkSuccessStatus.IO_ERROR;
            } else {
                String ret = response.body().string();
                requestResult.mContent = ret;
                Log.e(TAG, "Content=" + ret);
                requestResult.mStatus = NetworkSuccessStatus.OK;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            requestResult.mStatus = NetworkSuccessStatus.IO_ERROR;
        } catch (Throwable e) {
            e.printStackTrace();
            requestResult.mStatus = NetworkSuccessStatus.IO_ERROR;
        } finally {
            try {
                // The response is closed even after an error, which releases its connection.
                if (null != response) {
                    response.close();
                }
                if (null != mCall) {
                    mCall.cancel();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return requestResult;
    }


    /**
     * Sends the body as given, with the media type chosen by mContentType. handlerUrl returns at
     * once here because isGet is false, so stored parameters never reach a POST and callers must
     * put them in the body. Status handling matches doGet: only 200 is OK.
     */
    private RequestResult doPost(String body) {
        RequestResult requestResult = new RequestResult();
        handlerUrl();
        MediaType type;
        if (mContentType == ContentType.JSON) {
            type = MediaType.parse(CONTENT_TYPE_JSON);
        } else {
            type = MediaType.parse(CONTENT_TYPE_URLENCODE);
        }
        Response response = null;
        try {
            URL url = new URL(mUrlString);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .eventListenerFactory(apiMonitorEventListenerFactory)
                    .connectTimeout(CONN_TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                    .build();
            RequestBody requestBody = RequestBody.create(type, body);
            Request request = new Request.Builder().url(url).post(requestBody).build();
            mCall = okHttpClient.newCall(request);
            Log.e(TAG, "Connection Url=" + mUrlString + ",post=" + body);
            response = mCall.execute();
            mResponseCode = response.code();
            if (mResponseCode != 200) {
                requestResult.mStatus = NetworkSuccessStatus.IO_ERROR;
            } else {
                String ret = response.body().string();
                requestResult.mStatus = NetworkSuccessStatus.OK;
                requestResult.mContent = ret;
                Log.e(TAG, "Connection POST url=" + mUrlString);
                Log.e(TAG, "Connection POST params=" + body);
                Log.e(TAG, "Connection POST result=" + ret);
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            requestResult.mStatus = NetworkSuccessStatus.IO_ERROR;
        } catch (Throwable e) {
            e.printStackTrace();
            requestResult.mStatus = NetworkSuccessStatus.IO_ERROR;
        } finally {
            try {
                if (response != null) {
                    response.close();
                    Log.e(TAG, "POST close");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return requestResult;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    /**
     * Returns the stored parameters as a query string sorted by the default locale's Collator,
     * with values URL-encoded and names left as they are. {b:"x", a:"y z"} gives "a=y+z&b=x". A
     * value that fails to encode is left empty, and the trailing "&" is removed.
     */
    public String paramsToString() {
        if (mParamters == null || mParamters.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        Set<String> keySet = mParamters.keySet();
        List<String> paramNameList = new ArrayList<String>(keySet);

        Collections.sort(paramNameList, Collator.getInstance());
        for (String paramName : paramNameList) {
            sb.append(paramName).append("=");
            try {
                sb.append(URLEncoder.encode(mParamters.get(paramName), "UTF-8"));
            } catch (Exception e) {
                sb.append("");
            }
            sb.append("&");
        }
        int length = sb.length();
        if (length > 1) {
            sb.deleteCharAt(length - 1);
            return sb.toString();
        }
        return "";
    }

    /**
     * Returns null rather than an empty object when there are no parameters. Values are
     * URL-encoded even inside the JSON, so "a b" is stored as "a+b". A value that fails to encode
     * is logged and left out.
     */
    public JSONObject paramsToJson() {
        if (null == mParamters || mParamters.size() == 0) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        Set<Map.Entry<String, String>> entrySet = mParamters.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            try {
                jsonObject.put(entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (Exception e) {
                Log.w(TAG, "", e);
                continue;
            }
        }

        return jsonObject;
    }

    public void setMethod(boolean get) {
        isGet = get;
    }

    public void setEnableRetry(boolean enable) {
        isEnableRetry = enable;
    }

    public void setContentType(ContentType contentType) {
        this.mContentType = contentType;
    }

    /**
     * Applies only to a GET with parameters. Values are URL-encoded. The separator is "&" when the
     * URL already has a query: query "x=1" plus {a:"2"} gives "x=1&a=2". mUrlString is
     * overwritten, so each call appends the parameters again.
     */
    private void handlerUrl() {
        if (null == mParamters || mParamters.size() == 0 || !isGet) {
            return;
        }
        Set<String> keys = mParamters.keySet();
        try {
            // A URL without a query gets "?" and one with a query gets "&", so the parameters
            // always join any existing query.
            String query = new URL(mUrlString).getQuery();
            StringBuilder sb = new StringBuilder(mUrlString);
            if (TextUtils.isEmpty(query)) {
                sb.append("?");
            } else {
                sb.append("&");
            }
            for (String key : keys) {
                sb.append(key).append("=").append(URLEncoder.encode(mParamters.get(key), "UTF-8")).append("&");
            }
            // Drops the trailing "&" left by the loop, which runs at least once because the map is
            // non-empty here.
            sb.deleteCharAt(sb.length() - 1);
            mUrlString = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
