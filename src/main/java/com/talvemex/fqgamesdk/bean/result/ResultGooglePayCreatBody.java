package com.talvemex.fqgamesdk.bean.result;

import com.google.gson.JsonObject;

/**
 * Google Play order answer: the server order id and the product (productId) to buy.
 */
public class ResultGooglePayCreatBody {

    private JsonObject product;
    private String orderId;

    public JsonObject getProduct() {
        return product;
    }

    public String getOrderId() {
        return orderId;
    }
}
