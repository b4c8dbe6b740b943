/*
 * Wraps the AppsFlyer SDK so the rest of the code can report login, registration and purchase
 * events without checking whether the library is bundled. A static probe records whether the
 * AppsFlyerLib class loads. init starts the SDK only when a dev key resource holds a usable value.
 * Every log method checks isEnabled first, so events sent before init, or in builds without the
 * library or the key, are dropped silently.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Every log call is a no-op unless the library is present and init ran with a usable dev key.
 */
public class AppsFlyerUtils {
    /**
     * Set once by the static probe; while false, AppsFlyerLib must not be referenced, since
     * touching a class that is not bundled throws NoClassDefFoundError.
     */
    private static boolean available = false;
    private static boolean initialized = false;

    static {
        try {
            available = Class.forName("com.appsflyer.AppsFlyerLib") != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        LogUtils.logInfo("sIsAppsFlyerAvailable", available + "");
    }

    public static void init(Context context) {
        if (!available) return;
        String devKey = AppUtils.getString(AppUtils.getResourceId("appsflyer_dev_key", "string"));
        // The literal text "null" is rejected as well as an empty string, so a placeholder
        // resource value leaves the SDK off.
        if (devKey.isEmpty() || devKey.equals("null"))
            return;

        AppsFlyerLib.getInstance().init(devKey, null, context);
        LogUtils.logInfo("AppsFlyerUtils", "init AppsFlyer");
        AppsFlyerLib.getInstance().start(context);
        AppsFlyerLib.getInstance().setDebugLog(true);
        // Set only after start, so isEnabled stays false whenever init returned early or was never
        // called.
        initialized = true;
    }

    public static void logLoginEvent() {
        if (isEnabled() == false) return;
        LogUtils.logInfo("AppsFlyerUtils", "logLoginEvent");
        AppsFlyerLib.getInstance().logEvent(AppUtils.getContext(), "af_login", null);
    }

    public static void logRegisterEvent(String registrationMethod) {
        if (isEnabled() == false) return;
        LogUtils.logInfo("AppsFlyerUtils", "logRegisterEvent");
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_registration_method", registrationMethod);
        AppsFlyerLib.getInstance().logEvent(AppUtils.getContext(), "af_complete_registration", eventValue);
    }

    public static void logPurchaseEvent(PaymentInfo paymentInfo, String price, String af_currency) {
        if (isEnabled() == false) return;
        LogUtils.logInfo("AppsFlyerUtils", "logPurchaseEvent");
        Map<String, Object> eventValue = new HashMap<>();
        // price must parse as a decimal number: "9.99" becomes 9.99, while a non-numeric string
        // throws NumberFormatException out of this method before anything is logged.
        eventValue.put("af_revenue", Double.parseDouble(price));
        eventValue.put("af_currency", af_currency);
        eventValue.put("af_quantity", 1);
        eventValue.put("af_content_id", paymentInfo.getProductCode());
        // The same bill number is sent under both the order key and the receipt key.
        eventValue.put("order_id", paymentInfo.getCpBillNo());
        eventValue.put("af_receipt_id", paymentInfo.getCpBillNo());

        AppsFlyerLib.getInstance().logEvent(AppUtils.getContext(), "af_purchase", eventValue);
    }

    public static boolean isEnabled() {
        return available && initialized;
    }
}
