/* Stand-in for Firebase Analytics (not available here): nothing is sent; the user id and each
 * event are logged and recorded in order, and testRecords() returns the records. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<String> records = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        record("setUserId " + id);
    }

    public void logEvent(String name, Bundle params) {
        record("logEvent " + name + " " + params);
    }

    private void record(String entry) {
        records.add(entry);
        Log.i("FirebaseAnalytics", entry);
    }

    public List<String> testRecords() {
        return records;
    }
}
