/*
 * A plain stand-in for the ad SDK's interstitial: load answers on the main looper (an empty
 * placement id fails) and makes it ready; show puts a coloured panel over the activity and
 * reports the show; a click on the panel and its close control are reported. Shown once per load.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    public Context mContext;
    public String mPlacementId;
    public ATInterstitialListener mListener;
    public boolean isReady;
    public View mOverlay;
    public ATAdInfo mInfo;
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public ATInterstitial(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
        mInfo = new ATAdInfo(placementId, "interstitial");
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }

    public void load() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdError error = ATStandIn.checkPlacement(mPlacementId);
                if (error != null) {
                    mListener.onInterstitialAdLoadFail(error);
                    return;
                }
                isReady = true;
                mListener.onInterstitialAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return isReady;
    }

    public void show(Activity activity) {
        if (!isReady) {
            mListener.onInterstitialAdVideoError(new AdError("4001", "no ad ready"));
            return;
        }
        isReady = false;
        View panel = ATStandIn.panel(activity, Color.rgb(0x8e, 0x24, 0xaa), "Interstitial ad " + mPlacementId);
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onInterstitialAdClicked(mInfo);
            }
        });
        mOverlay = ATStandIn.overlay(activity, panel, ATStandIn.closeControl(activity, "Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ATStandIn.remove(mOverlay);
                mOverlay = null;
                mListener.onInterstitialAdClose(mInfo);
            }
        }));
        mListener.onInterstitialAdShow(mInfo);
    }
}
