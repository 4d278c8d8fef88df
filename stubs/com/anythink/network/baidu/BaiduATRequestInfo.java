/*
 * A plain stand-in for the ad SDK's baidu splash request info: app id and placement id.
 */
package com.anythink.network.baidu;

import com.anythink.core.api.ATMediationRequestInfo;

public class BaiduATRequestInfo extends ATMediationRequestInfo {
    public BaiduATRequestInfo(String appId, String placementId) {
        super("baidu", appId, placementId);
    }
}
