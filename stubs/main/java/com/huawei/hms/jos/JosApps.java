/* Stand-in for Huawei HMS Core's JOS games kit (not available here): hands out the apps client. */
package com.huawei.hms.jos;

import android.app.Activity;

public class JosApps {
    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient(activity);
    }
}
