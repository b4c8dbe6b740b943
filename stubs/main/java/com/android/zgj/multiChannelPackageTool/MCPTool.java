/* Stand-in for the multi-channel packaging tool's reader (not available here): packaging writes
 * the channel string as the zip comment of the APK; a() reads that comment from the installed APK
 * and returns the default (the last argument) when there is none. The second argument is unused. */
package com.android.zgj.multiChannelPackageTool;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class MCPTool {

    public static String a(Context context, String unused, String defaultValue) {
        try (ZipFile apk = new ZipFile(context.getPackageCodePath())) {
            String comment = apk.getComment();
            return comment == null || comment.isEmpty() ? defaultValue : comment;
        } catch (IOException e) {
            return defaultValue;
        }
    }
}
