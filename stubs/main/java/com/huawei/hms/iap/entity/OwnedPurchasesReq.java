/* Stand-in for Huawei HMS Core's in-app purchases kit (not available here): an owned-purchases query. */
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
