/*
 * Opens a customer-service web page after fetching the signed-in user's account summary from the
 * server. startCustomerService passes a fixed currency to queryExpenseData. That method checks the
 * SDK singleton's user token and builds the request from its app, channel and user values. It then
 * runs a QueryExpenseTask, which does the GET off the main thread and returns the parsed data to a
 * callback on the main thread. The callback merges the account fields into the caller's extra
 * parameters and starts CommonWebActivity with them as the page's cookie map.
 */
package com.peldadex.sdk.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.activity.CommonWebActivity;
import com.peldadex.sdk.log.Log;
import com.peldadex.sdk.utils.PeldaDexHttpUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 进行用户数据查询、客服数据插入等功能
 */
public class UserDataManager {
    /**
     * 返回用户消费记录的URL
     */
    public static String queryExpenseURL = PeldaDexSDK.getInstance().getPeldaDexServerURL()+"/user/queryUserDetailMsg";

    public static UserDataManager mInstance;

    public UserDataManager(){
        Log.d("PeldaDexSDK","UserDataManager has been established");
    }
    /**
     * The first call creates the shared instance while holding the class lock, and later calls
     * return that same object.
     */
    public static UserDataManager getInstance(){
        synchronized (UserDataManager.class){
            if (mInstance==null){
                mInstance = new UserDataManager();
            }
        }
        return mInstance;
    }

    public void queryLinksData(){

    }

    public void authUserToken(){

    }

    //查询用户数据的回调
    public interface OnQueryExpenseDataCallback{
        /**
         * data is null when the request, the JSON parsing or the server's state check failed, so
         * implementations must test it first; QueryExpenseTask always passes "finished" as
         * message.
         */
        void onQueryFinished(JSONObject data,String message);
    }

    /**
     * 请求用户数据的回调函数中包括将额外的参数 extraParams 一同返回到Activity中，即，请求成功后会打开内置网页
     * H5的客服页面
     */
    private void queryExpenseData(final Activity activity, String theCurrency, final HashMap<String,String> extraParams){
        long currAppId = PeldaDexSDK.getInstance().getAppID();
        int currChannel = PeldaDexSDK.getInstance().getCurrChannel();
        int subChannel = PeldaDexSDK.getInstance().getSubChannel();
        String configDescID = PeldaDexSDK.getInstance().getChannelConfigDescId();
        // Without a token, or with one that did not report success, the method shows a toast and
        // returns before any request is built, so no callback runs.
        if (PeldaDexSDK.getInstance().getUToken()== null || !PeldaDexSDK.getInstance().getUToken().isSuc()){
            Toast.makeText(PeldaDexSDK.getInstance().getContext(),"User error,please try relogin",Toast.LENGTH_SHORT).show();
            return;
        }
        String uid= PeldaDexSDK.getInstance().getUToken().getUserID();
        String utoken= PeldaDexSDK.getInstance().getUToken().getToken();
        HashMap<String,String> requestParams =new HashMap<>();
        requestParams.put("appID",String.valueOf(currAppId));
        requestParams.put("channelID",String.valueOf(currChannel));
        requestParams.put("subChannelID",String.valueOf(subChannel));
        // String.valueOf on a null config id sends the four-letter text "null" rather than leaving
        // the key out.
        requestParams.put("channelConfigDescId",String.valueOf(configDescID));
        requestParams.put("userID",uid);
        requestParams.put("token",utoken);
        requestParams.put("currencyType",theCurrency);
        // The callback body runs in onPostExecute on the main thread, which lets it show toasts
        // and start an activity directly.
        QueryExpenseTask queryExpenseTask = new QueryExpenseTask(requestParams, new OnQueryExpenseDataCallback() {
            @Override
            public void onQueryFinished(JSONObject data, String message) {
                if (data == null){
                    Toast.makeText(PeldaDexSDK.getInstance().getContext(),"query info failed,please try again",Toast.LENGTH_SHORT).show();
                    return;
                }
                String createTime = data.optString("createTime");
                String recentLoginTime = data.optString("lastLoginTime");
                String rechargeTime = data.optString("lastPayTime");
                String cumulativeMoney = data.optString("allPayMoney");
                // The caller's map is copied rather than modified, and the five account keys below
                // replace any caller entries with the same names.
                HashMap customerMap = new HashMap(extraParams);
                customerMap.put("uid",PeldaDexSDK.getInstance().getUToken().getUserID());
                customerMap.put("createtime",createTime);
                customerMap.put("money",cumulativeMoney);
                customerMap.put("recentlogin",recentLoginTime);
                customerMap.put("recentpay",rechargeTime);
                Log.d("PeldaDexSDK","insert cookie for Customer service -->"+customerMap.toString());
                // The merged map travels as the "cookie" extra next to the page address and the
                // toolbar flag; CommonWebActivity reads these extras.
                Intent intent = new Intent(activity, CommonWebActivity.class);
                intent.putExtra("url","https://static.example/game/gamepub/zc_customer_service/index.html");
                intent.putExtra("cookie",customerMap);
                intent.putExtra("toolbar",true);
                activity.startActivity(intent);
            }
        });
        // As AsyncTask requires, execute must be called on the main thread, so
        // startCustomerService must be called there too.
        queryExpenseTask.execute();
    }

    /**
     * Shows a progress dialog, runs the GET in doInBackground and gives the result, or null, to
     * the callback after dismissing the dialog.
     */
    public static class QueryExpenseTask extends AsyncTask<String,Void,JSONObject>{
        public HashMap<String,String> params;
        public OnQueryExpenseDataCallback callback;
        public ProgressDialog progressDialog;
        public QueryExpenseTask(HashMap<String,String> theParams, OnQueryExpenseDataCallback callback){
            this.params = theParams;
            this.callback = callback;
        }
        @Override
        public void onPreExecute() {
            if (progressDialog == null) {
                // The dialog is created from the SDK's stored context rather than the calling
                // activity.
                progressDialog = new ProgressDialog(PeldaDexSDK.getInstance().getContext());
            }
            progressDialog.show();
        }

        @Override
        public JSONObject doInBackground(String... strings) {
            String theResult = PeldaDexHttpUtils.httpGet(queryExpenseURL,params,true);
            JSONObject dataInfo = null;
            try{
                JSONObject resultInfo = new JSONObject(theResult);
                // Only state 1 yields the "data" object. Any other state, an unparsable body or a
                // missing key leaves dataInfo null, because the exception is caught and only
                // printed.
                int stateInfo = resultInfo.getInt("state");
                if (stateInfo == 1){
                    dataInfo = resultInfo.getJSONObject("data");
                }else {
                    Log.d("PeldaDexSDK","add server failed. the state is "+stateInfo);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return dataInfo;
        }

        @Override
        public void onPostExecute(JSONObject data) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The dialog is dismissed before the callback, so it is closed even when the result is
            // null.
            if(callback != null){
                callback.onQueryFinished(data,"finished");
            }
        }
    }

    public void startCustomerService(Activity activity,HashMap<String,String> extraParams){
        // The currency type is always "CNY" on this path.
        queryExpenseData(activity,"CNY",extraParams);
    }
}
