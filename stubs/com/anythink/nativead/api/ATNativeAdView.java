/*
 * A plain stand-in for the ad SDK's native ad container: a FrameLayout the rendered view goes in.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }
}
