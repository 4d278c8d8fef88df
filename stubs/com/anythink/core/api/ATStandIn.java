/*
 * Part of the plain stand-in of the ad SDK: what its ads share. Answers go through the main
 * looper; an ad on screen is a coloured panel with readable text and a close control.
 */
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ATStandIn {

    /** The failure a load gets for an empty placement id; null when the id is usable. */
    public static AdError checkPlacement(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return new AdError("3001", "placement id is empty");
        }
        return null;
    }

    public static TextView panel(Context context, int color, String text) {
        TextView panel = new TextView(context);
        panel.setBackgroundColor(color);
        panel.setTextColor(Color.WHITE);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(24, 8, 24, 8);
        panel.setText(text);
        return panel;
    }

    public static TextView closeControl(Context context, String text, View.OnClickListener onClick) {
        TextView close = new TextView(context);
        close.setText(text);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(onClick);
        return close;
    }

    /** Puts a full-screen ad over the activity's content: the panel and a close control at top-right. */
    public static FrameLayout overlay(Activity activity, View panel, View close) {
        FrameLayout layer = new FrameLayout(activity);
        layer.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
