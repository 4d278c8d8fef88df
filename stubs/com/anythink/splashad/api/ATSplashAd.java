/*
 * A plain stand-in for the ad SDK's splash ad: made with its container, it loads at once and
 * answers on the main looper (an empty placement id fails), then shows a coloured panel in the
 * container with a skip control; a click on the panel is reported, and the skip control or the
 * end of the SHOW_MILLIS countdown dismisses it.
 */
package com.anythink.splashad.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    public static long SHOW_MILLIS = 5000;

    public ViewGroup mContainer;
    public String mPlacementId;
    public ATMediationRequestInfo mRequestInfo;
    public ATSplashAdListener mListener;
    public boolean isDismissed;
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public ATAdInfo mInfo;

    public Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public ATSplashAd(final Context context, ViewGroup container, String placementId,
                      ATMediationRequestInfo requestInfo, ATSplashAdListener listener) {
        mContainer = container;
        mPlacementId = placementId;
        mRequestInfo = requestInfo;
        mListener = listener;
        mInfo = new ATAdInfo(placementId, "splash");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdError error = ATStandIn.checkPlacement(mPlacementId);
                if (error != null) {
                    mListener.onNoAdError(error);
                    return;
                }
                mListener.onAdLoaded();
                View panel = ATStandIn.panel(context, Color.rgb(0x43, 0xa0, 0x47), "Splash ad " + mPlacementId);
                panel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onAdClick(mInfo);
                    }
                });
                mContainer.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mContainer.addView(ATStandIn.closeControl(context, "Skip", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                mListener.onAdShow(mInfo);
                mHandler.postDelayed(mDismissRunnable, SHOW_MILLIS);
            }
        });
    }

    public void dismiss() {
        if (isDismissed) {
            return;
        }
        isDismissed = true;
        mHandler.removeCallbacks(mDismissRunnable);
        mListener.onAdDismiss(mInfo);
    }
}
