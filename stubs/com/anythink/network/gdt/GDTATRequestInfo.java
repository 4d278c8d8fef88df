/*
 * A plain stand-in for the ad SDK's gdt splash request info: app id and placement id.
 */
package com.anythink.network.gdt;

import com.anythink.core.api.ATMediationRequestInfo;

public class GDTATRequestInfo extends ATMediationRequestInfo {
    public GDTATRequestInfo(String appId, String placementId) {
        super("gdt", appId, placementId);
    }
}
