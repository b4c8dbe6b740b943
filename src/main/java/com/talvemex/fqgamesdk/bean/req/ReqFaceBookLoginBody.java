/*
 * The same Facebook fields as ReqFaceBookBindBody, but without a uid. It has setters only, no
 * getters.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * Facebook login request body.
 */
public class ReqFaceBookLoginBody {

    private String playerid;
    private String idToken;
    private String appId;
    private String loginType;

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
