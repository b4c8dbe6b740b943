package com.talvemex.fqgamesdk.bean.req;

/**
 * Asks the server which pay channel the user gets.
 */
public class ReqCheckPayTypeBody {

    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
