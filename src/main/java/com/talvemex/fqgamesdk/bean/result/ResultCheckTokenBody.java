package com.talvemex.fqgamesdk.bean.result;

/**
 * Token check answer: the refreshed token.
 */
public class ResultCheckTokenBody {

    private String token;

    public String getToken() {
        return token;
    }
}
