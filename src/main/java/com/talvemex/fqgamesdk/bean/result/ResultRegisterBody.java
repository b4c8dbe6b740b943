/*
 * Carries a register answer. FqAccountLoginPresenter.register reads uid and token to save the
 * account and log it in. It reads isRegister only to decide whether registration events are
 * reported.
 */
package com.talvemex.fqgamesdk.bean.result;

/**
 * Register answer: the new account and its token.
 */
public class ResultRegisterBody {

    private String uid;
    private String userName;
    private String pwd;
    private String token;
    private boolean isRegister;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public boolean isRegister() {
        return isRegister;
    }
}
