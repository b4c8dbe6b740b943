/* Stand-in for Huawei HMS Core's in-app purchases kit (not available here): a created order, whose
 * status resolves to the checkout screen. */
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private final Status status;

    public PurchaseIntentResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
