/*
 * Shows short or long toasts from any thread. Each call posts a Runnable to a handler bound to the
 * main looper, so the Toast is created and shown on the UI thread with the application context
 * from AppUtils.
 */
package com.talvemex.fqgamesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Created when the class loads; Looper.getMainLooper works on any thread, so callers need not
     * be on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(int strId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The resource id is resolved inside run, so the lookup happens on the main thread
                // when the post runs, not at the call.
                Toast.makeText(AppUtils.getContext(), AppUtils.getString(strId),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtils.getContext(), msg,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showLongToast(String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtils.getContext(), msg,
                        Toast.LENGTH_LONG).show();
            }
        });
    }
}
