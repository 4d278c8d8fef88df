/*
 * Runs a tourist login off the main thread. onPreExecute shows a progress tip on the activity.
 * doInBackground asks the server with this device's visitor id and, on success, updates the stored
 * visitor state from the reply. onPostExecute then hides the tip and hands the token to the
 * listener on the UI thread.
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
 * Tourist login with this device's visitor id; on success the visitor id the server keeps is
 * stored. The listener always gets a token (a failed one carries the server's code).
 */
public class TouristLoginTask extends AsyncTask<Void, Void, UToken> {

    public interface OnLoginFinishedListener {
        void onResult(UToken response);
    }

    public Activity activity;
    public OnLoginFinishedListener listener;
    public ProgressDialog progressDialog;

    public TouristLoginTask(Activity activity, OnLoginFinishedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        progressDialog = SDKTools.showProgressTip(activity, "loading...");
    }

    @Override
    public UToken doInBackground(Void... voids) {
        UToken token = PeldaDexProxy.touristLogin(PeldaDexVisitorID.getInstance().getID());
        if (token.isSuc()) {
            // Only a successful reply updates the visitor state, so a failed login, whose code
            // rides in the token, leaves the stored id as it was.
            PeldaDexVisitorID.getInstance().updateVisitorState(token.getExtension(), true);
        }
        Log.d("PeldaDexSDK", "tourist login:" + token);
        return token;
    }

    @Override
    public void onPostExecute(UToken token) {
        SDKTools.hideProgressTip(progressDialog);
        // A null listener is allowed: the tip is still hidden and the token is simply dropped.
        if (listener != null) {
            listener.onResult(token);
        }
    }
}
