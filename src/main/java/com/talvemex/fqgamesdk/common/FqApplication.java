package com.talvemex.fqgamesdk.common;

import android.app.Application;

import com.talvemex.fqgamesdk.utils.AdjustReport;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.AppsFlyerUtils;
import com.talvemex.fqgamesdk.utils.HuaweiUtils;

/**
 * The SDK's Application: stores the context before any SDK class reads it, then starts the
 * attribution and Huawei libraries.
 */
public class FqApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        AdjustReport.initAdjust(this);
        AppsFlyerUtils.init(this);
        HuaweiUtils.setApplication(this);
    }
}
