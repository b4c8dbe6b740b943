package com.talvemex.fqgamesdk.bean.cp;

/**
 * What a login gives the game: the account's uid and its token.
 */
public class LoginInfo {

    private String uid;
    private String token;

    public LoginInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
