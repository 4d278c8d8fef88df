/*
 * A plain stand-in for the ad SDK's native ad material: the texts a renderer shows.
 */
package com.anythink.nativead.api;

public class CustomNativeAd {
    public String title;
    public String descriptionText;
    public String callToActionText;

    public CustomNativeAd(String title, String descriptionText, String callToActionText) {
        this.title = title;
        this.descriptionText = descriptionText;
        this.callToActionText = callToActionText;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getCallToActionText() {
        return callToActionText;
    }
}
