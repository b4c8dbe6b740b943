/*
 * Order id and access token, both set by the constructor; there are no setters or getters.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * Float ball request body.
 */
public class ReqFloatBallBody {

    private String orderId;
    private String accessToken;

    public ReqFloatBallBody(String orderId, String accessToken) {
        this.orderId = orderId;
        this.accessToken = accessToken;
    }
}
