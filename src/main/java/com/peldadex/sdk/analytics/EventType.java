/*
 * Lists the analytics event kinds and the strings sent as their event names. Analytics compares
 * incoming event names with the VIEW and CLICK strings to decide which events get a ref_tip.
 */
package com.peldadex.sdk.analytics;

import android.text.TextUtils;

public enum EventType {

    LOGIN("login"), PAY("order"), VIEW("view"), EXPOSE("expose"), CLICK("click");

    public String name;

    EventType(String name) {
        this.name = name;
    }

    /**
     * Accepts either the constant name or the event string, so "PAY" and "order" both give PAY.
     * The match is case-sensitive, and anything else, including null, gives null.
     */
    public static EventType value(String name) {
        if (TextUtils.equals(name, LOGIN.toString()) || TextUtils.equals(name, LOGIN.getName())) {
            return LOGIN;
        } else if (TextUtils.equals(name, PAY.toString()) || TextUtils.equals(name, PAY.getName())) {
            return PAY;
        } else if (TextUtils.equals(name, VIEW.toString()) || TextUtils.equals(name, VIEW.getName())) {
            return VIEW;
        } else if (TextUtils.equals(name, EXPOSE.toString()) || TextUtils.equals(name, EXPOSE.getName())) {
            return EXPOSE;
        } else if (TextUtils.equals(name, CLICK.toString()) || TextUtils.equals(name, CLICK.getName())) {
            return CLICK;
        }
        return null;
    }

    public String getName() {
        return name;
    }
}
