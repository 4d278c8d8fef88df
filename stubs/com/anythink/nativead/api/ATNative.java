/*
 * A plain stand-in for the ad SDK's native loader: makeAdRequest answers on the main looper (an
 * empty placement id fails); getNativeAd hands the loaded ad out once.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative {
    public Context mContext;
    public String mPlacementId;
    public ATNativeNetworkListener mListener;
    public Map<String, Object> mLocalExtra;
    public NativeAd mLoadedAd;
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        mContext = context;
        mPlacementId = placementId;
        mListener = listener;
    }

    /**
     * The extras are only stored here and no request in this stub reads them, while the SDK passes
     * local extras on to the ad networks.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
        mLocalExtra = localExtra;
    }

    public void makeAdRequest() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AdError error = ATStandIn.checkPlacement(mPlacementId);
                if (error != null) {
                    mListener.onNativeAdLoadFail(error);
                    return;
                }
                mLoadedAd = new NativeAd(mPlacementId, new CustomNativeAd("Native ad " + mPlacementId,
                        "A stand-in native ad", "Open"));
                mListener.onNativeAdLoaded();
            }
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = mLoadedAd;
        mLoadedAd = null;
        return ad;
    }
}
