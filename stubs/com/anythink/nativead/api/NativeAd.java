/*
 * A plain stand-in for the ad SDK's loaded native ad: the app's renderer draws it into an
 * ATNativeAdView; prepare wires the click views and reports the impression on the main looper.
 */
package com.anythink.nativead.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;

import java.util.List;

public class NativeAd {
    public String mPlacementId;
    public CustomNativeAd mAd;
    public ATNativeEventListener mEventListener;
    public ATNativeDislikeListener mDislikeListener;
    public ATNativeAdView mAdView;
    public boolean isDestroyed;
    public boolean isPaused;
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public NativeAd(String placementId, CustomNativeAd ad) {
        mPlacementId = placementId;
        mAd = ad;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        mEventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        mDislikeListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer render) {
        // This stub always passes 0 as the network firm id, where the SDK passes the id of the
        // network that filled the ad.
        View adView = render.createView(view.getContext(), 0);
        render.renderAdView(adView, mAd);
        view.removeAllViews();
        view.addView(adView);
        mAdView = view;
    }

    public void prepare(final ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        final ATAdInfo info = new ATAdInfo(mPlacementId, "native");
        if (clickViews != null) {
            for (View clickView : clickViews) {
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mEventListener != null) {
                            mEventListener.onAdClicked(view, info);
                        }
                    }
                });
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed && mEventListener != null) {
                    mEventListener.onAdImpressed(view, info);
                }
            }
        });
    }

    /**
     * This only sets the flag, which nothing in this stub reads, while the SDK pauses the ad's
     * video here.
     */
    public void onPause() {
        isPaused = true;
    }

    public void onResume() {
        isPaused = false;
    }

    public void destory() {
        isDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mAdView != null) {
            mAdView.removeAllViews();
        }
        mEventListener = null;
        mDislikeListener = null;
    }
}
