package com.talvemex.fqgamesdk.bean.req;

/**
 * Asks whether a phone number belongs to an account.
 */
public class ReqCheckUserPhoneBody {

    private String phoneNumber;

    public ReqCheckUserPhoneBody(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
