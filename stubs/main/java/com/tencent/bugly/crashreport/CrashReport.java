/* Stand-in for Tencent Bugly's crash reporting service (not available here): records the set-up and
 * logs each uncaught crash before handing it on to the previous handler. */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static String appId;

    public static void initCrashReport(Context context, String id, boolean debug) {
        Log.i(TAG, "initCrashReport appId=" + id + " debug=" + debug + " package=" + context.getPackageName());
        if (appId != null) return;
        appId = id;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e(TAG, "crash in " + t.getName() + " (appId " + appId + ")", e);
                if (previous != null) previous.uncaughtException(t, e);
            }
        });
    }
}
