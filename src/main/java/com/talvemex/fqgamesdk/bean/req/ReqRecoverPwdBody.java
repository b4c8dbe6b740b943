package com.talvemex.fqgamesdk.bean.req;

/**
 * Sets a new password with an SMS code.
 */
public class ReqRecoverPwdBody {

    private String password;
    private String smsCode;
    private String userName;

    public ReqRecoverPwdBody(String password, String smsCode, String userName) {
        this.password = password;
        this.smsCode = smsCode;
        this.userName = userName;
    }
}
