/*
 * Pay plugin calls; isSupportMethod answers, by method name, whether this plugin supports a given
 * call.
 */
package com.peldadex.sdk;

import java.util.List;

/**
 * The pay plugin (plugin type 2).
 */
public interface IPay {

    void pay(PayParams data);

    void payCustom(PayParams data, String extra);

    void fetchProducts(List<String> productIDs);

    boolean isSupportMethod(String methodName);
}
