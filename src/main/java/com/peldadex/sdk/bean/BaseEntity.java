package com.peldadex.sdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * One analytics event (made by BeanFactory): its name, its tip, the tip of the event before it,
 * and the result fields the factory sets (null ones are not reported).
 */
public class BaseEntity {

    public String event;
    public String tip;
    public String refTip = "";
    public String result;
    public String code;
    public String orderId;

    public BaseEntity(String event, String tip) {
        this.event = event;
        this.tip = tip;
    }

    public String getEvent() {
        return event;
    }

    public String getTip() {
        return tip;
    }

    public void setRefTip(String refTip) {
        this.refTip = refTip;
    }

    /**
     * A new map each call: tip, ref_tip, and result, code, order_id when set.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tip", tip);
        map.put("ref_tip", refTip);
        if (result != null) {
            map.put("result", result);
        }
        if (code != null) {
            map.put("code", code);
        }
        if (orderId != null) {
            map.put("order_id", orderId);
        }
        return map;
    }
}
