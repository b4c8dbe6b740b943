/* Stand-in for the Facebook SDK's share dialog (not available here): showing shows a plain dialog
 * with the content and keeps its description in the static list shown for tests to read.
 * Tests: testSetCanShow(false) makes sharing unavailable. */
package com.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    public static final List<String> shown = new ArrayList<>();
    private static boolean canShow = true;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static void testSetCanShow(boolean available) {
        canShow = available;
    }

    public static boolean canShow(Class<?> contentType) {
        return canShow;
    }

    public void show(Object content) {
        shown.add(content.toString());
        Log.i("ShareDialog", "share " + content);
        new AlertDialog.Builder(activity).setTitle("Share to Facebook").setMessage(content.toString())
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
