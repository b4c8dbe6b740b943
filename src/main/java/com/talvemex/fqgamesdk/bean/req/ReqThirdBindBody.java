package com.talvemex.fqgamesdk.bean.req;

/**
 * Binds a third-party token to the logged-in account.
 */
public class ReqThirdBindBody {

    private String uid;
    private String idToken;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}
