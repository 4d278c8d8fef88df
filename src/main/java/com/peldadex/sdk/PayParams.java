/*
 * Plain holder for one purchase's details, filled through setters or the public fields; buyNum
 * starts at 1 and currency at "CNY".
 */
package com.peldadex.sdk;

/**
 * What the game pays for; kept by PeldaDexPay for the result reports.
 */
public class PayParams {

    public String orderID;
    public String productId;
    public String productName;
    public String productDesc;
    public int price;
    public int buyNum = 1;
    /**
     * There is no setter for currency, so it changes only when the public field is written
     * directly.
     */
    public String currency = "CNY";
    public String extension;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
