/*
 * A plain stand-in for the channel's billing SDK, as the pay plugin (PLUGIN_2). Billing always
 * answers unpaid (onResult 11); only a test may set nextAnswer to 10 (paid) or 33 (cancelled) for
 * the next purchase. fetchProducts answers the asked ids found in its small catalog.
 */
package com.xiaomi.mgp.sdk;

import com.peldadex.sdk.IPay;
import com.peldadex.sdk.PayParams;
import com.peldadex.sdk.PeldaDexProduct;
import com.peldadex.sdk.PeldaDexSDK;
import com.xiaomi.mgp.sdk.utils.SharedPreferencesUtil;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChannelPay implements IPay {

    /** Test-only: the answer of the next purchase (then back to unpaid). */
    public static int nextAnswer = 11;

    public static final Map<String, PeldaDexProduct> CATALOG = new LinkedHashMap<>();

    static {
        CATALOG.put("coin_60", new PeldaDexProduct("coin_60", "60 coins", "6.00"));
        CATALOG.put("coin_300", new PeldaDexProduct("coin_300", "300 coins", "30.00"));
        CATALOG.put("month_card", new PeldaDexProduct("month_card", "Month card", "30.00"));
    }

    public static Map<String, PeldaDexProduct> products(Collection<String> ids) {
        Map<String, PeldaDexProduct> result = new LinkedHashMap<>();
        for (String id : ids) {
            if (CATALOG.containsKey(id)) {
                result.put(id, CATALOG.get(id));
            }
        }
        return result;
    }

    @Override
    public void pay(PayParams data) {
        if (SharedPreferencesUtil.getInstance().getString("token") == null) {
            PeldaDexSDK.getInstance().onResult(11, "channel account not logged in");
            return;
        }
        int answer = nextAnswer;
        nextAnswer = 11;
        String state = answer == 10 ? "paid" : answer == 33 ? "cancelled" : "unpaid";
        PeldaDexSDK.getInstance().onResult(answer, "order " + data.getOrderID() + " " + state);
    }

    @Override
    public void payCustom(PayParams data, String extra) {
        data.setExtension(extra);
        pay(data);
    }

    /** Code 1 with the products found, 2 when none of the ids is known. */
    @Override
    public void fetchProducts(List<String> productIDs) {
        Map<String, PeldaDexProduct> result = products(productIDs);
        PeldaDexSDK.getInstance().onProductQueryResult(result.isEmpty() ? 2 : 1, result);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "payCustom".equals(methodName);
    }
}
