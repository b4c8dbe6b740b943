/* Stand-in for the Facebook SDK's share dialog (not available here): showing shows a plain dialog
 * with the content and keeps its description in the static list shown for tests to read.
 * Tests: testSetCanShow(false) makes sharing unavailable; testSetCanShow(type, false) only that
 * content type. */
package com.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShareDialog {
    public static final List<String> shown = new ArrayList<>();
    private static boolean canShow = true;
    private static final Set<Class<?>> cannotShow = new HashSet<>();
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static void testSetCanShow(boolean available) {
        canShow = available;
    }

    public static void testSetCanShow(Class<?> contentType, boolean available) {
        if (available) cannotShow.remove(contentType);
        else cannotShow.add(contentType);
    }

    public static boolean canShow(Class<?> contentType) {
        return canShow && !cannotShow.contains(contentType);
    }

    public void show(Object content) {
        shown.add(content.toString());
        Log.i("ShareDialog", "share " + content);
        new AlertDialog.Builder(activity).setTitle("Share to Facebook").setMessage(content.toString())
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
