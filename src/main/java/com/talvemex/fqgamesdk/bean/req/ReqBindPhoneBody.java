package com.talvemex.fqgamesdk.bean.req;

/**
 * Binds a phone number to the account of the token.
 */
public class ReqBindPhoneBody {

    private String phoneNumber;
    private String smsCode;
    private String token;

    public ReqBindPhoneBody(String phoneNumber, String smsCode, String token) {
        this.phoneNumber = phoneNumber;
        this.smsCode = smsCode;
        this.token = token;
    }
}
