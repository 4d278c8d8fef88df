/*
 * Starts the SDK's own login flows. Each method starts a new AsyncTask whose server call through
 * PeldaDexProxy runs in the background, and whose result is delivered on the main thread. The
 * tourist check and the binding use this device's visitor ID. The last-time login sends its token
 * straight to PeldaDexSDK instead of to a caller's listener.
 */
package com.peldadex.sdk.distributor.login;

import android.app.Activity;
import android.os.AsyncTask;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.distributor.login.listener.CanTouristLoginListener;
import com.peldadex.sdk.distributor.login.task.BindTouristTask;
import com.peldadex.sdk.distributor.login.task.TouristLoginTask;
import com.peldadex.sdk.distributor.report.PeldaDexVisitorID;
import com.peldadex.sdk.verify.PeldaDexProxy;
import com.peldadex.sdk.verify.UToken;

/**
 * The SDK's own logins: tourist login, the last account again, the tourist check and binding.
 * Each runs its server call in an AsyncTask and answers on the main thread.
 */
public class PeldaDexLoginController {

    /**
     * A lazily created singleton without synchronization, so it is meant to be reached from a
     * single thread.
     */
    public static PeldaDexLoginController instance;

    public static PeldaDexLoginController getInstance() {
        if (instance == null) {
            instance = new PeldaDexLoginController();
        }
        return instance;
    }

    public void touristLogin(Activity activity, TouristLoginTask.OnLoginFinishedListener listener) {
        // A new task each call, since an AsyncTask can execute only once.
        new TouristLoginTask(activity, listener).execute();
    }

    /**
     * The last logged-in account logs in again; the result goes to PeldaDexSDK.onAuthResult.
     */
    public void lastTimeLogin(Activity activity) {
        new LastTimeLoginTask().execute();
    }

    public void checkTouristLogin(CanTouristLoginListener listener) {
        new CheckTouristTask(listener).execute();
    }

    public void bindTouristLogin(Activity activity, String loginData, String accountInfo,
                                 BindTouristTask.OnBindTouristLoginListener listener) {
        new BindTouristTask(activity, loginData, accountInfo, listener).execute();
    }

    /**
     * Static, so it holds no reference to the controller or to an activity.
     */
    public static class LastTimeLoginTask extends AsyncTask<Void, Void, UToken> {

        @Override
        public UToken doInBackground(Void... voids) {
            // Its UToken, whatever PeldaDexProxy returns, is passed on without a check.
            return PeldaDexProxy.lastTimeLogin();
        }

        @Override
        public void onPostExecute(UToken token) {
            // Runs on the main thread, so onAuthResult sees the result there.
            PeldaDexSDK.getInstance().onAuthResult(token);
        }
    }

    public static class CheckTouristTask extends AsyncTask<Void, Void, Boolean> {

        public CanTouristLoginListener listener;

        public CheckTouristTask(CanTouristLoginListener listener) {
            this.listener = listener;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // Asks the server with this device's visitor ID.
            return PeldaDexProxy.canTouristLogin(PeldaDexVisitorID.getInstance().getID());
        }

        @Override
        public void onPostExecute(Boolean canTourist) {
            // Called without a null check, so the listener passed to checkTouristLogin must be
            // non-null.
            listener.onTouristResult(canTourist);
        }
    }
}
