package com.talvemex.fqgamesdk.bean.req;

/**
 * Third-party login with one token (Google ID token, LINE access token).
 */
public class ReqThirdTokenLoginBody {

    private String idToken;

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}
