/* Stand-in for Huawei HMS Core's in-app purchases kit (not available here): a ready environment. */
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
    public int getAccountFlag() {
        return 0;
    }
}
