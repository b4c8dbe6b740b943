package com.talvemex.fqgamesdk.bean.req;

/**
 * Token check request body.
 */
public class ReqCheckTokenBody {

    private String token;

    public ReqCheckTokenBody(String token) {
        this.token = token;
    }
}
