package com.peldadex.sdk;

/**
 * An order as the channel reports it (recharge and single-pay results).
 */
public class PeldaDexOrder {

    public String orderID;
    public String productId;
    public String extension;

    public PeldaDexOrder(String orderID, String productId, String extension) {
        this.orderID = orderID;
        this.productId = productId;
        this.extension = extension;
    }
}
