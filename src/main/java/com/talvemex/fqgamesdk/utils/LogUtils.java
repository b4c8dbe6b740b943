/*
 * Gates Android logging by one numeric level, read from "show_log_level" when the class loads,
 * defaulting to Log.ERROR (6). Each method logs when the level is at or below the priority one
 * step under its own. For example, level 3 enables info, warn and error, while debug needs 2. The
 * default 6 silences all four.
 */
package com.talvemex.fqgamesdk.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Evaluated once at class load, so ConfigPrefs must be usable before LogUtils is first
     * touched.
     */
    private static int logLevel = NumberUtils.parseInt(ConfigPrefs.getInstance().getString("show_log_level"), Log.ERROR);

    // 输出 console
    public static void logDebug(String TAG, String msg) {
        if (logLevel <= Log.VERBOSE) {
            Log.d("---FQ_LOG---" + TAG, msg);
        }
    }

    public static void logInfo(String TAG, String msg) {
        if (logLevel <= Log.DEBUG) {
            Log.i("---FQ_LOG---" + TAG, msg);
        }
    }

    public static void logWarn(String TAG, String msg) {
        if (logLevel <= Log.INFO) {
            Log.w("---FQ_LOG---" + TAG, msg);
        }
    }

    public static void logError(String TAG, String msg) {
        if (logLevel <= Log.WARN) {
            Log.e("---FQ_LOG---" + TAG, msg);
        }
    }

    /**
     * Routes to logError with an empty tag, so it prints at level 5 or lower, unlike the
     * two-argument logDebug.
     */
    public static void logDebug(String msg) {
        if (logLevel <= Log.WARN) {
            logError("", msg);
        }
    }

    public static void setLogLevel(String value) {
        logLevel = NumberUtils.parseInt(value, Log.ERROR);
    }
}
