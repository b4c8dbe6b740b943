/*
 * Holds the app key, fixed by the constructor; there are no getters or setters.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * Init request body.
 */
public class ReqInitBody {

    private String appKey;

    public ReqInitBody(String appKey) {
        this.appKey = appKey;
    }
}
