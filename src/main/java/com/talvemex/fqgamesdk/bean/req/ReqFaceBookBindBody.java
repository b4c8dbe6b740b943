/*
 * Facebook player id, ID token, app id and login type, sent with the account uid. It has setters
 * only, no getters.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * Binds a Facebook user to the logged-in account.
 */
public class ReqFaceBookBindBody {

    private String uid;
    private String playerid;
    private String idToken;
    private String appId;
    private String loginType;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPlayerid(String playerid) {
        this.playerid = playerid;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
