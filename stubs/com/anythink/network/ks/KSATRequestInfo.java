/*
 * A plain stand-in for the ad SDK's kuaishou splash request info: app id and placement id.
 */
package com.anythink.network.ks;

import com.anythink.core.api.ATMediationRequestInfo;

public class KSATRequestInfo extends ATMediationRequestInfo {
    public KSATRequestInfo(String appId, String placementId) {
        super("kuaishou", appId, placementId);
    }
}
