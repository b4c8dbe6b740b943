/* Stand-in for Huawei HMS Core's in-app purchases kit (not available here): hands out the client. */
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
