/*
 * Tracks live activities in one process-wide Stack so they can be closed together. getInstance
 * creates the singleton and its Stack together under a class lock, so the stack exists only after
 * the first getInstance call. finishAll finishes every tracked activity and empties the stack, and
 * exitApp does this before AppUtils.exitApp.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

public class ActivityStack {
    private static volatile ActivityStack instance;
    private static volatile Stack<Activity> activityStack;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                    activityStack = new Stack<>();
                }
            }
        }
        return instance;
    }

    public void push(Activity activity) {
        activityStack.add(activity);
    }

    public void remove(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void finishAll() {
        // Iterates over an array copy because finishActivity removes each entry from the stack,
        // which would break a loop over the Stack itself.
        for (Activity activity : activityStack.toArray(new Activity[0])) {
            finishActivity(activity);
        }
        activityStack.clear();
    }

    public void exitApp(Context context) {
        finishAll();
        AppUtils.exitApp(context);
    }

}
