/* Stand-in for the Adjust attribution SDK (not available here): sessions and events are logged
 * and kept, as "resume", "pause" and "token revenue currency", in the static list events for
 * tests to read; a tracked event is reported to the config's success listener and a started SDK
 * reports an organic attribution. */
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static final List<String> events = new ArrayList<>();
    private static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i("Adjust", "start " + config.appToken + " " + config.environment + " " + config.logLevel);
        if (config.attributionListener != null) {
            config.attributionListener.onAttributionChanged(new AdjustAttribution("Organic"));
        }
    }

    public static void trackEvent(AdjustEvent event) {
        record(event.toString());
        if (config != null && config.successListener != null) {
            config.successListener.onFinishedEventTrackingSucceeded(new AdjustEventSuccess(event.eventToken));
        }
    }

    public static void onResume() {
        record("resume");
    }

    public static void onPause() {
        record("pause");
    }

    private static void record(String event) {
        events.add(event);
        Log.i("Adjust", event);
    }
}
