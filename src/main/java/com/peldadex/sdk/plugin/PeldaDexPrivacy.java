/*
 * Drives the privacy-consent flow and opens SDK web pages in CommonWebActivity, passing a
 * parameter map as the intent's "cookie" extra. showPrivacy reads a stored boolean flag and
 * reports result 1018 at once when it is set. Otherwise it shows a PrivacyDialog with this object
 * as listener. The dialog callbacks dismiss the dialog and report a result code to PeldaDexSDK. On
 * agree or confirm they also submit the user's token, id and app id in a SubmitPrivacyTask, and
 * that task stores the agreed flag when it completes. Consent is therefore remembered only after a
 * logged-in user's submission has run.
 */
package com.peldadex.sdk.plugin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.peldadex.sdk.SDKTools;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.activity.CommonWebActivity;
import com.peldadex.sdk.analytics.Analytics;
import com.peldadex.sdk.bean.BeanFactory;
import com.peldadex.sdk.dialog.PrivacyDialog;
import com.peldadex.sdk.log.Log;
import com.peldadex.sdk.utils.SharedPreferenceUtil;
import com.peldadex.sdk.verify.PeldaDexProxy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * handle all privacy related actions, such as show dialog,open url and submit agreement to server
 *
 */
public class PeldaDexPrivacy implements PrivacyDialog.IPrivacyListener {

    public static PeldaDexPrivacy mInstance;
    public String mUrl; // user privacy url

    /**
     * Lazily creates the shared instance, taking the class lock only while the field is still
     * null.
     */
    public static PeldaDexPrivacy getInstance() {

        if (mInstance == null) {
            synchronized (PeldaDexPrivacy.class) {
                if (mInstance == null) {
                    mInstance = new PeldaDexPrivacy();
                }
            }
        }
        return mInstance;
    }

    /**
     * Context from the most recent open or show call. privacyBrowsed uses it to start the web
     * activity, so showPrivacy must have set it before the dialog's browse button is used.
     */
    public Context mContext;

    /**
     * build privacy web page attach params
     */
    private HashMap<String, String> getAttachParams() {
        // A missing channel id or token becomes an empty string, while areaId, roleId and nickName
        // always hold the placeholder "unknown". For example, app id 1001 with nobody logged in
        // yields appId "1001", token "" and userId "".
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "" + PeldaDexSDK.getInstance().getAppID());
        params.put("channelId", PeldaDexSDK.getInstance().getChannelConfigDescId() == null ?
                "" : PeldaDexSDK.getInstance().getChannelConfigDescId());
        params.put("token", PeldaDexSDK.getInstance().getUToken() == null ?
                "" : PeldaDexSDK.getInstance().getUToken().getToken());
        params.put("userId",
                PeldaDexSDK.getInstance().getUToken() != null ?
                        PeldaDexSDK.getInstance().getUToken().getUserID() : "");
        params.put("language",getLang());
        params.put("areaId","unknown");
        params.put("roleId","unknown");
        params.put("nickName","unknown");

        Log.d("PeldaDexSDK","attach params-->" + params);

        return params;
    }

    /**
     * open privacy details activity
     */
    public void openPrivacyDetails(Context context){

        // Without a token, only a toast is shown and no activity starts.
        if (PeldaDexSDK.getInstance().getUToken() == null) {
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), "please login first",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        mContext = context;

        Intent intent = new Intent(mContext, CommonWebActivity.class);
        intent.putExtra("url", "https://static.gamepub.example/game/gamepub/fxSdk/privacy/index.html");
        intent.putExtra("cookie", getAttachParams());
        mContext.startActivity(intent);

    }

    /**
     * show privacy dialog unless the user has already agreed
     */
    public void showPrivacy(final Context context, int dialogStyle, boolean isCustom) {

        // determine whether user has agree the privacy before or not
        boolean isPrivacyAgreed = SharedPreferenceUtil.getInstance(PeldaDexSDK.getInstance().getContext())
                .getBoolean("peldadex_sdk_privacy_state", false);

        // The user already agreed, so success code 1018 is reported without showing the dialog.
        // The caller gets a result on either path.
        if (isPrivacyAgreed){
            PeldaDexSDK.getInstance().onPrivacyResult(1018,"user already agree privacy");
            return;
        }

        mContext = context;
        // This is the only place mUrl is assigned. privacyBrowsed refuses to open a page until
        // this line has run.
        mUrl = "https://static.gamepub.example/game/gamepub/fxSdk/privacy/index.html";

        final PrivacyDialog dialog = new PrivacyDialog(context, dialogStyle, isCustom);
        dialog.setDialogListener(this);
        dialog.show();

        // Records that the dialog was exposed.
        Analytics.track(BeanFactory.createExpose("165.44.0.1.2449"));

    }

    @Override
    public void privacyAgreed(PrivacyDialog dialog) {
        Analytics.track(BeanFactory.createClick("165.44.0.1.2509"));

        if (dialog != null){
            dialog.dismiss();
        }

        // The submit task starts before the result callback fires. The stored flag is written
        // later, when the task finishes on the main thread, so a showPrivacy call made in between
        // still shows the dialog.
        startSubmitPrivacyTask();

        PeldaDexSDK.getInstance().onPrivacyResult(1018,"user agree privacy");
    }


    @Override
    public void privacyDisagreed(PrivacyDialog dialog) {
        Analytics.track(BeanFactory.createClick("165.44.0.1.2510"));

        if (dialog != null){
            dialog.dismiss();
        }

        // remember that the user has not agreed
        SharedPreferenceUtil.getInstance(PeldaDexSDK.getInstance().getContext())
                .putBoolean("peldadex_sdk_privacy_state", false);

       // Disagree and cancel both report 1019. Only disagree also writes false to the stored flag.
       PeldaDexSDK.getInstance().onPrivacyResult(1019,"user disagree privacy");
    }

    @Override
    public void privacyBrowsed(PrivacyDialog dialog) {

        Analytics.track(BeanFactory.createClick("165.44.0.1.2508"));

        // mUrl stays null until showPrivacy has run at least once on this instance.
        if (mUrl == null) {
            Toast.makeText(mContext, "please set privacy url first", Toast.LENGTH_SHORT).show();
            return;
        }

        if (PeldaDexSDK.getInstance().getUToken() == null) {
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), "please login first",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Both values come from showPrivacy. The check also covers a null context passed to it.
        if (mContext != null && mUrl != null) {

            Intent intent = new Intent(mContext, CommonWebActivity.class);
            intent.putExtra("url", "" + mUrl);
            intent.putExtra("cookie", getAttachParams());

            mContext.startActivity(intent);
        }
    }

    @Override
    public void privacyConfirmed(PrivacyDialog dialog) {

        if (dialog != null){
            dialog.dismiss();
        }

        // Confirm behaves like agree but reports 1017 and tracks no click event.
        startSubmitPrivacyTask();

        PeldaDexSDK.getInstance().onPrivacyResult(1017,"user confirm privacy");
    }

    @Override
    public void privacyCancelled(PrivacyDialog dialog) {

        if (dialog != null){
            dialog.dismiss();
        }

        PeldaDexSDK.getInstance().onPrivacyResult(1019,"user cancel privacy");
    }

    /**
     * submit privacy request to server
     */
    private void startSubmitPrivacyTask(){

        // Without a login token nothing is submitted and the agreed flag is never stored, so the
        // dialog appears again on the next showPrivacy.
        if (PeldaDexSDK.getInstance().getUToken() == null) {
            Log.d("PeldaDexSDK","SDK user token is null");
            return;
        }

        final long appID = PeldaDexSDK.getInstance().getAppID();
        final String userID = PeldaDexSDK.getInstance().getUToken().getUserID();
        final String userToken = PeldaDexSDK.getInstance().getUToken().getToken();

        Map<String,String> params = new HashMap<>();
        params.put("token",userToken);
        params.put("userId",userID);
        params.put("appId",appID+"");
        // appId goes into the JSON as its decimal string, e.g. 42 becomes "42".
        JSONObject jsonObj = new JSONObject(params);

        SubmitPrivacyTask task = new SubmitPrivacyTask(jsonObj,null);
        // execute runs doInBackground off the main thread. The pre and post steps run on the main
        // thread.
        task.execute();
    }

    /**
     * Submits the privacy params in the background while a progress tip is shown. onPreExecute
     * opens the tip, doInBackground calls PeldaDexProxy.submitPrivacyParams, and onPostExecute
     * hides the tip and stores the agreed flag.
     */
    public static class SubmitPrivacyTask extends AsyncTask<Void, Void, Boolean> {

        public String tag;
        public JSONObject params;

        public SubmitPrivacyTask(JSONObject params, String tag) {
            this.params = params;
            this.tag = tag;
        }

        public ProgressDialog progressDialog;

        @Override
        public Boolean doInBackground(Void... voids) {

            Log.d("PeldaDexSDK","begin submitting privacy params...");

            return PeldaDexProxy.submitPrivacyParams(params);
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {

            // progressDialog was assigned in onPreExecute, which runs before this method.
            SDKTools.hideProgressTip(progressDialog);

            Log.d("PeldaDexSDK","submit privacy result is -->"+aBoolean);

            // Setting the flag here makes later showPrivacy calls skip the dialog and report 1018
            // directly.
            SharedPreferenceUtil.getInstance(PeldaDexSDK.getInstance().getContext())
                    .putBoolean("peldadex_sdk_privacy_state", true);

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = SDKTools.showProgressTip(PeldaDexSDK.getInstance().getContext(), "loading...");
        }
    }

    public void openFeedback(final Context context){

        // Like the privacy details page, feedback requires a login token.
        if (PeldaDexSDK.getInstance().getUToken() == null) {
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), "please login first",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        mContext = context;

        Intent intent = new Intent(mContext, CommonWebActivity.class);
        intent.putExtra("url", "https://static.gamepub.example/game/gamepub/feedback/index.html");
        intent.putExtra("cookie", getAttachParams());
        mContext.startActivity(intent);

    }

    /**
     * Unlike getAttachParams, this carries only appId and language, which is why openContactUs
     * performs no login check.
     */
    private HashMap<String, String> getContactUsParams(){

        HashMap<String,String> params = new HashMap<>();
        params.put("appId",PeldaDexSDK.getInstance().getAppID()+"");
        params.put("language",getLang());

        return params;
    }

    public void openContactUs(Context context){

        mContext = context;

        Intent intent = new Intent(mContext, CommonWebActivity.class);
        intent.putExtra("cookie",getContactUsParams());
        intent.putExtra("url","https://static.gamepub.example/game/gamepub/fxSdk/cuService/index.html");
        mContext.startActivity(intent);
    }

    /**
     * There is no login check here, but getAttachParams fills in empty token and userId values
     * when nobody is logged in.
     */
    public void openFAQ(Context context){

        mContext = context;

        Intent intent = new Intent(mContext, CommonWebActivity.class);
        intent.putExtra("url","https://static.gamepub.example/game/gamepub/fxSdk/faq/index.html");
        intent.putExtra("cookie", getAttachParams());

        mContext.startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    private String getLang(){

        Locale locale;

        // API 24 and later expose a locale list. Older versions expose only the single locale
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            locale = PeldaDexSDK.getInstance().getContext().getResources().getConfiguration().getLocales().get(0);
        }else {
            locale = PeldaDexSDK.getInstance().getContext().getResources().getConfiguration().locale;
        }

        String lang = locale.getLanguage() + "-" + locale.getCountry();
        return lang;
    }
}
