/* Stand-in for Huawei HMS Core's JOS games kit (not available here): the game's start-up call. */
package com.huawei.hms.jos;

import android.app.Activity;
import android.util.Log;

public class JosAppsClient {
    private final Activity activity;

    JosAppsClient(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        Log.i("HMS", "JosAppsClient.init for " + activity.getClass().getName());
    }
}
