/* Stand-in for the Facebook SDK's app events logger (not available here): each event is logged
 * and kept, as "name value params", in the static list events for tests to read. */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    public static final List<String> events = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        record(eventName, null, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(eventName, valueToSum, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        record("purchase " + currency.getCurrencyCode(), purchaseAmount.doubleValue(), parameters);
    }

    private static void record(String eventName, Double value, Bundle parameters) {
        String event = eventName + " " + value + " " + parameters;
        events.add(event);
        Log.i("AppEventsLogger", event);
    }
}
