package com.talvemex.fqgamesdk.bean.req;

/**
 * Google Play purchase delivered to the server; the server echoes it back as the answer body.
 */
public class ReqGoogleConsumeBody {

    private String uid;
    private String orderId;
    private String productId;
    private String packageName;
    private String token;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
