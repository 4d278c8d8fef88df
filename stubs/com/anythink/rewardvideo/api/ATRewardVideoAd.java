/*
 * A plain stand-in for the ad SDK's rewarded video: load answers on the main looper (an empty
 * placement id fails) and makes it ready; show puts a dark panel over the activity, and the
 * "playback" completes PLAY_MILLIS later on the main looper (play end, then reward). The close
 * control reports the close; closed before the end, it gives no reward. A click on the panel is
 * reported too.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    public static long PLAY_MILLIS = 15000;

    public Context mContext;
    public String mPlacementId;
    public ATRewardVideoListener mListener;
    public boolean isReady;
    public boolean isPlaying;
    public View mOverlay;
    public ATAdInfo mInfo;
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public Runnable mPlayEndRunnable = new Runnable() {
        @Override
        public void run() {
            isPlaying = false;
            mListener.onRewardedVideoAdPlayEnd(mInfo);
            mListener.onReward(mInfo);
        }
    };

    public ATRewardVideoAd(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
        mInfo = new ATAdInfo(placementId, "rewarded_video");
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    public void load() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdError error = ATStandIn.checkPlacement(mPlacementId);
                if (error != null) {
                    mListener.onRewardedVideoAdFailed(error);
                    return;
                }
                isReady = true;
                mListener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return isReady;
    }

    public void show(Activity activity) {
        if (!isReady) {
            mListener.onRewardedVideoAdPlayFailed(new AdError("4001", "no ad ready"), mInfo);
            return;
        }
        isReady = false;
        isPlaying = true;
        View panel = ATStandIn.panel(activity, Color.rgb(0x21, 0x21, 0x21), "Rewarded video " + mPlacementId);
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRewardedVideoAdPlayClicked(mInfo);
            }
        });
        mOverlay = ATStandIn.overlay(activity, panel, ATStandIn.closeControl(activity, "Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        }));
        mListener.onRewardedVideoAdPlayStart(mInfo);
        mHandler.postDelayed(mPlayEndRunnable, PLAY_MILLIS);
    }

    public void close() {
        mHandler.removeCallbacks(mPlayEndRunnable);
        isPlaying = false;
        ATStandIn.remove(mOverlay);
        mOverlay = null;
        mListener.onRewardedVideoAdClosed(mInfo);
    }
}
