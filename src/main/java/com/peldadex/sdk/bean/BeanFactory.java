/*
 * Static factories for BaseEntity analytics events. Each overload stamps the EventType name, and
 * the result overloads also fill result, code and orderId as strings, so toMap reports them.
 */
package com.peldadex.sdk.bean;

import com.peldadex.sdk.analytics.EventType;

/**
 * The analytics events the SDK tracks; event names from EventType. result: 0 success, 1 failure,
 * 2 cancel.
 */
public class BeanFactory {

    public static BaseEntity createLogin(String tip) {
        return new BaseEntity(EventType.LOGIN.getName(), tip);
    }

    public static BaseEntity createLogin(String tip, int result, int code) {
        // The int code is turned into text, so createLogin("x", 1, 404) stores result "1" and code
        // "404".
        return createLogin(tip, result, String.valueOf(code));
    }

    public static BaseEntity createLogin(String tip, int result, String code) {
        BaseEntity entity = createLogin(tip);
        entity.result = String.valueOf(result);
        entity.code = code;
        return entity;
    }

    public static BaseEntity createExpose(String tip) {
        return new BaseEntity(EventType.EXPOSE.getName(), tip);
    }

    public static BaseEntity createClick(String tip) {
        return new BaseEntity(EventType.CLICK.getName(), tip);
    }

    public static BaseEntity createOrder(String tip) {
        return new BaseEntity(EventType.PAY.getName(), tip);
    }

    /**
     * Uses the PAY event name. orderId may be null, and then toMap leaves out order_id.
     */
    public static BaseEntity createOrder(String tip, int result, int code, String orderId) {
        BaseEntity entity = createOrder(tip);
        entity.result = String.valueOf(result);
        entity.code = String.valueOf(code);
        entity.orderId = orderId;
        return entity;
    }
}
