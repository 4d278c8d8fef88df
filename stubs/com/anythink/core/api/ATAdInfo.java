/*
 * A plain stand-in for the ad SDK's ad info: which placement and format an event is about.
 */
package com.anythink.core.api;

public class ATAdInfo {
    public String placementId;
    public String format;

    public ATAdInfo(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
    }

    @Override
    public String toString() {
        return "{\"placementId\":\"" + placementId + "\",\"format\":\"" + format + "\"}";
    }
}
