/*
 * Runs the tourist-binding request off the main thread. It shows a progress tip before the call
 * and hides it before handing the result to the listener. The server call gets the visitor ID
 * together with loginData and accountInfo.
 */
package com.peldadex.sdk.distributor.login.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.peldadex.sdk.SDKTools;
import com.peldadex.sdk.distributor.report.PeldaDexVisitorID;
import com.peldadex.sdk.log.Log;
import com.peldadex.sdk.verify.PeldaDexProxy;
import com.peldadex.sdk.verify.UToken;

/**
 * Binds this device's tourist (loginData: the tourist's SDK token) to the channel account
 * (accountInfo: its login data). The listener always gets a token.
 */
public class BindTouristTask extends AsyncTask<Void, Void, UToken> {

    public interface OnBindTouristLoginListener {
        void onResult(UToken response);
    }

    public Activity activity;
    public String loginData;
    public String accountInfo;
    public OnBindTouristLoginListener listener;
    /**
     * Null when the activity was null, because showProgressTip then shows nothing.
     */
    public ProgressDialog progressDialog;

    public BindTouristTask(Activity activity, String loginData, String accountInfo, OnBindTouristLoginListener listener) {
        this.activity = activity;
        this.loginData = loginData;
        this.accountInfo = accountInfo;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        // Runs on the main thread before doInBackground, so the tip is up before the request
        // starts.
        progressDialog = SDKTools.showProgressTip(activity, "loading...");
    }

    @Override
    public UToken doInBackground(Void... voids) {
        // The visitor ID is read on the background thread at the moment the request is made.
        UToken token = PeldaDexProxy.bindTourist(PeldaDexVisitorID.getInstance().getID(), loginData, accountInfo);
        Log.d("PeldaDexSDK", "bind tourist:" + token);
        return token;
    }

    @Override
    public void onPostExecute(UToken token) {
        // hideProgressTip accepts null or an already dismissed dialog, so it is safe to call here
        // in every case.
        SDKTools.hideProgressTip(progressDialog);
        if (listener != null) {
            listener.onResult(token);
        }
    }
}
