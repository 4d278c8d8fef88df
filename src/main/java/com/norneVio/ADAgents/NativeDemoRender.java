/*
 * Builds the ad's view in createView and keeps the title, description and call-to-action text
 * views in fields. renderAdView then fills those fields from the ad and lists them as the click
 * views that getClickView hands out. createView must run before renderAdView, since rendering
 * writes into the views it made. The close control reads the ADParam and the callback only when it
 * is tapped, so both may be set after the view exists.
 */
package com.norneVio.ADAgents;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.CustomNativeAd;
import com.norneVio.ADParam;
import com.selnoVio.VigameLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a native message: title, description and call-to-action (the click views) on a card,
 * with a close control that reports OnCloseCallback.onClose().
 */
public class NativeDemoRender implements ATNativeAdRenderer<CustomNativeAd> {
    public static final String TAG = "NativeDemoRender";

    public interface OnCloseCallback {
        void onClose();
    }

    public Context mContext;
    public ADParam mAdParam;
    public OnCloseCallback mCallBack;
    public TextView mTitleView;
    public TextView mDescView;
    public TextView mCtaView;
    public TextView mCloseView;
    /**
     * Returned as is by getClickView, not copied, and cleared on each render so that a second
     * render does not add the views twice.
     */
    public List<View> mClickViews = new ArrayList<>();

    public NativeDemoRender(Context context) {
        mContext = context;
    }

    public void setAdParam(ADParam adParam) {
        mAdParam = adParam;
    }

    public void setCallBack(OnCloseCallback callBack) {
        mCallBack = callBack;
    }

    public List<View> getClickView() {
        return mClickViews;
    }

    /**
     * networkFirmId is not used, so every network gets the same layout; the paddings here are raw
     * pixels, not dp.
     */
    @Override
    public View createView(Context context, int networkFirmId) {
        FrameLayout root = new FrameLayout(context);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(24, 24, 24, 24);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setTextSize(18);
        mDescView = new TextView(context);
        mDescView.setTextColor(Color.DKGRAY);
        mCtaView = new TextView(context);
        mCtaView.setTextColor(Color.WHITE);
        mCtaView.setBackgroundColor(Color.rgb(0xfb, 0x8c, 0x00));
        mCtaView.setGravity(Gravity.CENTER);
        mCtaView.setPadding(16, 12, 16, 12);
        card.addView(mTitleView);
        card.addView(mDescView);
        card.addView(mCtaView);
        root.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Added to the root after the card so it draws on top of it, pinned to the top end corner
        // by the layout gravity.
        mCloseView = new TextView(context);
        mCloseView.setText("X");
        mCloseView.setTextColor(Color.WHITE);
        mCloseView.setBackgroundColor(Color.GRAY);
        mCloseView.setPadding(16, 8, 16, 8);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, a tap only logs; nothing here removes the view.
                VigameLog.i(TAG, "close native msg" + (mAdParam != null ? " id:" + mAdParam.getId() : ""));
                if (mCallBack != null) {
                    mCallBack.onClose();
                }
            }
        });
        root.addView(mCloseView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        // Needs createView to have run first, because that is where these fields are set.
        mTitleView.setText(ad.getTitle());
        mDescView.setText(ad.getDescriptionText());
        mCtaView.setText(ad.getCallToActionText());
        mClickViews.clear();
        mClickViews.add(mTitleView);
        mClickViews.add(mDescView);
        mClickViews.add(mCtaView);
    }
}
