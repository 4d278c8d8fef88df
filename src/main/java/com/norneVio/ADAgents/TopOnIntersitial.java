/*
 * Wraps one interstitial placement of the ad SDK: loadAD makes the ad, attaches a listener and
 * starts loading, and openIntersitial shows it once loaded. The listener turns each callback into
 * a status change or open result on the current ADParam, plus a statistics record through
 * ADManager.onADTJ. setADParam and openIntersitial replace mADParam, so callbacks after that
 * report to the newest request.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.selnoVio.VigameLog;

import java.util.Map;

/**
 * One interstitial placement. A failed load is retried every 10s, at most 3 times; after that, or
 * once the ad closes, the entry leaves TopOnAdManager's map so the next load makes a new one.
 */
public class TopOnIntersitial {
    public static final String TAG = "TopOnIntersitial";
    public ATInterstitial mInterstitialAd;
    public ADParam mADParam;
    public String mCode;
    /**
     * Counts the retries scheduled since the last successful load; a success sets it back to 0 so
     * later failures get a fresh set.
     */
    public int reLoadCount = 0;
    /**
     * Bound to the main looper, so the retry runs on the UI thread whatever thread reported the
     * failure.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public Runnable mReloadRunnable = new Runnable() {
        @Override
        public void run() {
            VigameLog.i(TAG, "reload intersitial code:" + mCode);
            // Reloads the same ad object, so the listener set in loadAD stays attached.
            mInterstitialAd.load();
        }
    };

    public void loadAD(Activity activity, String code, ADParam adParam, Map<String, Object> customMap) {
        mCode = code;
        mADParam = adParam;
        // The custom map is registered for the placement before the ad object is made and loaded.
        ATSDK.initPlacementCustomMap(code, customMap);
        mInterstitialAd = new ATInterstitial(activity, code);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                VigameLog.i(TAG, "onInterstitialAdLoaded code:" + mCode);
                reLoadCount = 0;
                if (mADParam != null) {
                    mADParam.setStatusLoadSuccess();
                    ADManager.getInstance().onADTJ(mADParam, 0, 1);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                VigameLog.i(TAG, "onInterstitialAdLoadFail code:" + mCode + " " + adError.printStackTrace());
                if (mADParam != null) {
                    mADParam.setStatusLoadFail();
                    ADManager.getInstance().onADTJ(mADParam, 0, 0);
                }
                // Trace: failures with the count at 0, 1 and 2 each schedule a reload and raise it
                // to 1, 2 and 3; the next failure finds 3 and drops the entry, giving one load
                // plus three retries at most. Removing first keeps only one retry pending.
                if (reLoadCount < 3) {
                    reLoadCount++;
                    mHandler.removeCallbacks(mReloadRunnable);
                    mHandler.postDelayed(mReloadRunnable, 10 * 1000);
                } else {
                    TopOnAdManager.getInstance().closeIntersitial(mCode);
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                VigameLog.i(TAG, "onInterstitialAdShow:" + atAdInfo.toString());
                if (mADParam != null) {
                    mADParam.openSuccess();
                    ADManager.getInstance().onADTJ(mADParam, 1, 1);
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                VigameLog.i(TAG, "onInterstitialAdClicked:" + atAdInfo.toString());
                if (mADParam != null) {
                    mADParam.onClicked();
                    ADManager.getInstance().onADTJ(mADParam, 2, 1);
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                VigameLog.i(TAG, "onInterstitialAdClose:" + atAdInfo.toString());
                if (mADParam != null) {
                    mADParam.setStatusClosed();
                }
                // Dropping the entry means the next load makes a fresh ad; focus then goes back to
                // the game's view under the ads.
                TopOnAdManager.getInstance().closeIntersitial(mCode);
                ADManager.getInstance().resetGameFocus();
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                // The listener sees a failed open, but unlike show and click, no statistics record
                // is made.
                VigameLog.i(TAG, "onInterstitialAdVideoError:" + adError.printStackTrace());
                if (mADParam != null) {
                    mADParam.openFail();
                }
            }
        });
        mInterstitialAd.load();
    }

    public void setADParam(ADParam adParam) {
        mADParam = adParam;
    }

    public boolean isAdReady() {
        // False until loadAD has made the ad.
        return mInterstitialAd != null && mInterstitialAd.isAdReady();
    }

    public void openIntersitial(Activity activity, ADParam adParam) {
        mADParam = adParam;
        // Needs loadAD first; the new ADParam receives the show, click and close callbacks.
        mInterstitialAd.show(activity);
    }

    public void removeRunnable() {
        mHandler.removeCallbacks(mReloadRunnable);
    }
}
