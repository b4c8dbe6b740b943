package com.talvemex.fqgamesdk.bean.result;

/**
 * Pay channel answer: a web pay address, or empty for Google Play.
 */
public class ResultCheckPayTypeBody {

    private String address;

    public String getAddress() {
        return address;
    }
}
