/*
 * A plain stand-in for the ad SDK's native renderer: the app builds the view and fills it from
 * the loaded ad.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer<T> {
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
