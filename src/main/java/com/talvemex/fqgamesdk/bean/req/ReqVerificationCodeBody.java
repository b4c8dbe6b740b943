/*
 * Phone number and version, both fixed by the constructor; there are no setters or getters.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * Asks for an SMS verification code.
 */
public class ReqVerificationCodeBody {

    private String phoneNumber;
    private String version;

    public ReqVerificationCodeBody(String phoneNumber, String version) {
        this.phoneNumber = phoneNumber;
        this.version = version;
    }
}
