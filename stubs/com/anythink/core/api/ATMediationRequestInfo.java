/*
 * A plain stand-in for the ad SDK's mediation request info (one network's app and placement for a
 * splash request); the stand-in splash only keeps it.
 */
package com.anythink.core.api;

public abstract class ATMediationRequestInfo {
    public String networkName;
    public String appId;
    public String placementId;
    public String adSourceId;

    protected ATMediationRequestInfo(String networkName, String appId, String placementId) {
        this.networkName = networkName;
        this.appId = appId;
        this.placementId = placementId;
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }
}
