/*
 * Static helpers that keep one application Context, set by init, and use it to read resources,
 * find resource ids by name, check strings, open the dialer, test foreground state and end the
 * app. getContext stops with a message when init has not run. The by-name lookups read the field
 * directly, so init must come before any of them too. The dialogs and the input view use these
 * lookups to find their layouts, styles, ids and strings by name instead of through generated R
 * constants. exitApp uses the two private helpers to gather this package's process ids before
 * ending them.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public class AppUtils {

    /*
     * sdk version.
     * */
    public static String sdkVersion = "1.8.3";


    /**
     * Shared by every helper here. Storing the application context rather than the caller's keeps
     * an Activity passed to init from being held.
     */
    private static Context appContext;

    /**
     * Must run before any other method here. Calling it again replaces the stored context.
     */
    public static void init(Context applicationContext) {
        appContext = applicationContext.getApplicationContext();
    }

    public static Context getContext() {
        Context context = appContext;
        // Throws a NullPointerException with this message when init has not run.
        Objects.requireNonNull(context, "please invoke the init method first");
        return context;
    }

    /**
     * Returns the argument unchanged and throws NullPointerException when it is null, so it can
     * wrap an expression inline.
     */
    public static <T> T checkNotNull(T reference) {
        Objects.requireNonNull(reference);
        return reference;
    }

    public static String getString(int id) {
        return getContext().getString(id);
    }

    public static String getFormattedString(int id, Object... formatArgs) {
        return getContext().getString(id, formatArgs);
    }

    public static int getInteger(int id) {
        return getContext().getResources().getInteger(id);
    }

    public static float getDimension(int id) {
        return getContext().getResources().getDimension(id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * Resolves a resource by name and type within the app's own package; getIdentifier returns 0
     * when no such resource exists. Reads appContext directly, so init must have run.
     */
    public static int getResourceId(String name, String type) {
        return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
    }

    /**
     * Accepts exactly eleven digits starting with 1. A ten- or twelve-digit string, or one with
     * spaces or a plus sign, fails. Null or empty returns false before the regex runs.
     */
    public static boolean isValidPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone))
            return false;
        return phone.matches("^(1)\\d{10}$");
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call. NEW_TASK is needed
     * because the application context is not an Activity.
     */
    public static void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * True only when a process named exactly like the package is at foreground importance.
     * Processes with a suffixed name do not count, and a null or empty process list gives false.
     */
    public static boolean isAppInForeground() {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
        String packageName = getContext().getPackageName();
        if (list != null && !list.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : list) {
                if (runningAppProcessInfo.processName.equals(packageName) &&
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ==
                                runningAppProcessInfo.importance) return true;
            }
        }
        return false;
    }


    /**
     * Matches the whole input against the pattern stored in the string resource named regex. The
     * pattern is compiled again on each call.
     */
    public static boolean matchesRegex(String input) {
        return Pattern.compile(getString(getResourceId("regex", "string"))).matcher(input).matches();
    }

    /**
     * This and the next two wrap getIdentifier for one fixed type each, and give the same 0 for an
     * unknown name.
     */
    public static int getLayoutId(String variableName) {
        return appContext.getResources().getIdentifier(variableName, "layout", appContext.getPackageName());
    }

    public static int getViewId(String variableName) {
        return appContext.getResources().getIdentifier(variableName, "id", appContext.getPackageName());
    }

    public static int getStringId(String variableName) {
        return appContext.getResources().getIdentifier(variableName, "string", appContext.getPackageName());
    }

    /**
     * An unknown name yields id 0, which getString rejects with a Resources.NotFoundException.
     */
    public static String getStringByName(String variableName) {
        return getString(getStringId(variableName));
    }

    /**
     * False for null, empty, or the literal text null. Everything else is true, including text
     * made only of spaces.
     */
    public static Boolean isValidString(String param) {
        if (TextUtils.isEmpty(param)) {
            return false;
        } else {
            if (param.equals("null")) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Gathers this package's process ids first. It then finishes the Activity if one was passed
     * and is not already finishing, kills each listed process and calls System.exit. Any exception
     * is printed and swallowed.
     */
    public static void exitApp(Context context) {
        try {
            List<Integer> pids = getAppPids(context);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            for (Integer pid : pids)
                if (pid != 0) Process.killProcess(pid);
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by exact process name. The list is empty when the system gives no process list.
     */
    private static List<Integer> getAppPids(Context context) {
        List<Integer> result = new ArrayList<>();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = getRunningProcesses(context);
        if (iterator != null) {
            String packageName = context.getPackageName();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo next = iterator.next();
                if (next.processName.equals(packageName)) result.add(next.pid);
            }
        }
        return result;
    }

    /**
     * Returns null, not an empty iterator, when the system gives no process list; getAppPids
     * checks for this.
     */
    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infoList = activityManager.getRunningAppProcesses();
        if (infoList == null || infoList.isEmpty()) return null;
        return infoList.iterator();
    }
}
