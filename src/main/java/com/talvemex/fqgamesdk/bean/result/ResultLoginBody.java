/*
 * Carries a login answer. FqAccountLoginPresenter reads uid, token and phone from it.
 * PhoneLoginPresenter also reads userName and pwd, stores them, and passes the token on as the
 * login token.
 */
package com.talvemex.fqgamesdk.bean.result;

/**
 * Login answer; isRegister is true when this login created the account.
 */
public class ResultLoginBody {

    private String uid;
    private String userName;
    private String pwd;
    private String token;
    private String phone;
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

    public String getPhone() {
        return phone;
    }

    public boolean isRegister() {
        return isRegister;
    }
}
