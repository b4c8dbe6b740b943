/*
 * Carries a purchase to be verified on the server: the purchase token, product id, account region
 * flag and player uid, all as strings with plain accessors.
 */
package com.talvemex.fqgamesdk.bean.req;

public class ReqHuaweiPayBody {

    private String uid;
    private String productId;           //商品的ID
    private String purchaseToken;		//购买凭证
    private String accountFlag;          //用户账号所属的区域

    /**
     * The parameter order (token, product, region, uid) differs from the field order, so callers
     * must pass arguments in this order.
     */
    public ReqHuaweiPayBody(String purchaseToken, String productId, String accountFlag, String uid) {
        this.purchaseToken = purchaseToken;
        this.productId = productId;
        this.accountFlag = accountFlag;
        this.uid = uid;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAccountFlag() {
        return accountFlag;
    }

    public void setAccountFlag(String accountFlag) {
        this.accountFlag = accountFlag;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
