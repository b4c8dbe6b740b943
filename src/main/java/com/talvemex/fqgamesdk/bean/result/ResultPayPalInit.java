/*
 * Pairs a Braintree token string with an order id string, each read and written through a plain
 * getter and setter with no checks.
 */
package com.talvemex.fqgamesdk.bean.result;

public class ResultPayPalInit {
    private String braintreeToken;
    private String orderId;

    public String getBraintreeToken() {
        return braintreeToken;
    }

    public void setBraintreeToken(String braintreeToken) {
        this.braintreeToken = braintreeToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
