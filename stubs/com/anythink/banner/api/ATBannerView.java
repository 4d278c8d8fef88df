/*
 * A plain stand-in for the ad SDK's banner view: loadAd answers on the main looper (an empty unit
 * id fails), then shows a coloured panel in itself; a click on the panel or on its close control
 * is reported to the listener.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    public ATBannerListener mListener;
    public String mUnitId;
    public boolean isDestroyed;
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public ATBannerView(Context context) {
        super(context);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    /**
     * Unlike the ad SDK, which requests an ad from its network, this stub never goes out: it posts
     * to the main looper, fails only on an empty unit id, and otherwise loads, shows a panel and
     * reports the show at once.
     */
    public void loadAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed || mListener == null) {
                    return;
                }
                AdError error = ATStandIn.checkPlacement(mUnitId);
                if (error != null) {
                    mListener.onBannerFailed(error);
                    return;
                }
                final ATAdInfo info = new ATAdInfo(mUnitId, "banner");
                mListener.onBannerLoaded();
                removeAllViews();
                View panel = ATStandIn.panel(getContext(), Color.rgb(0x1e, 0x88, 0xe5), "Banner ad " + mUnitId);
                panel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onBannerClicked(info);
                    }
                });
                addView(panel, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                addView(ATStandIn.closeControl(getContext(), "X", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onBannerClose(info);
                    }
                }), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                mListener.onBannerShow(info);
            }
        });
    }

    public void destroy() {
        isDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
