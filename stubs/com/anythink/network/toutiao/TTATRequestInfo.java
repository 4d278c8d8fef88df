/*
 * A plain stand-in for the ad SDK's toutiao splash request info: app id, placement id and template flag.
 */
package com.anythink.network.toutiao;

import com.anythink.core.api.ATMediationRequestInfo;

public class TTATRequestInfo extends ATMediationRequestInfo {
    public boolean isTemplate;

    public TTATRequestInfo(String appId, String placementId, boolean isTemplate) {
        super("toutiao", appId, placementId);
        this.isTemplate = isTemplate;
    }
}
