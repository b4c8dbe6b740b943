/* Stand-in for the AppsFlyer attribution SDK (not available here): each event is logged and kept,
 * as "name values", in the static list events for tests to read. */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    public static final List<String> events = new ArrayList<>();
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;
    private boolean started;
    private boolean debugLog;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, Object conversionListener, Context context) {
        devKey = key;
        return this;
    }

    public void start(Context context) {
        started = devKey != null;
        Log.i("AppsFlyer", "start " + started);
    }

    public void setDebugLog(boolean debug) {
        debugLog = debug;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        String event = eventName + " " + eventValues;
        events.add(event);
        if (debugLog) Log.i("AppsFlyer", event);
    }
}
