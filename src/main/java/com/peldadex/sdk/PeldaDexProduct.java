package com.peldadex.sdk;

/**
 * A product as the channel's store lists it (fetchProducts results).
 */
public class PeldaDexProduct {

    public String productId;
    public String title;
    public String price;

    public PeldaDexProduct(String productId, String title, String price) {
        this.productId = productId;
        this.title = title;
        this.price = price;
    }

    @Override
    public String toString() {
        return "PeldaDexProduct [productId=" + productId + ",title=" + title + ",price=" + price + "]";
    }
}
