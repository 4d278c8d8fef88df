/*
 * A plain stand-in for the channel SDK's configuration holder: configMap with appid, appkey,
 * CLIENT_PRIVATE_KEY and SERVER_PUBLIC_KEY (what openGameAccountRecharge reflects on).
 */
package com.xiaomi.mgp.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKConfigurations {

    public Map<String, String> configMap = new HashMap<>();
}
