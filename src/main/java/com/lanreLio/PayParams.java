package com.lanreLio;

/**
 * What the game asks a pay agent to bill.
 */
public class PayParams {
    public int id;
    public String productId;
    public String productName;
    public int price;
    public String orderId;
    public String extension;
}
