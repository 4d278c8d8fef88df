package com.selnoVio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.selnoVio.vigameloader.R;

/**
 * The game framework's loader: keeps the Application (handed over by the application proxy) and
 * the game activity (set by GameActivity), and builds the local splash view.
 */
public class VigameLoader {
    public static final String TAG = "VigameLoader";
    public static Application mApplication;
    public static Activity mActivity;

    public static void applicationAttachBaseContext(Application application, Context base) {
        VigameLog.i(TAG, "applicationAttachBaseContext");
        mApplication = application;
    }

    public static void applicationOnCreate(Application application) {
        VigameLog.i(TAG, "applicationOnCreate");
        mApplication = application;
    }

    /**
     * The local splash view (logo placeholder, health advice, copyright) that the splash ad is
     * shown over.
     */
    public static View createSplashView(Activity activity) {
        return LayoutInflater.from(activity).inflate(R.layout.vigame_splash_layout, null);
    }
}
