/*
 * Pairs a PayPal nonce with an order id and uid. It has three setters and no getters.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * PayPal payment nonce for a server order.
 */
public class ReqPayPalPayBody {

    private String nonce;
    private String orderId;
    private String uid;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
