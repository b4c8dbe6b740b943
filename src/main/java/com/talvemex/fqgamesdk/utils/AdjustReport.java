/*
 * Starts the Adjust attribution SDK from app string resources and forwards register and recharge
 * events and activity pause and resume to it. A static block records whether the Adjust class is
 * on the classpath. initAdjust sets isInitialized only when that check passed and an app token is
 * present, and every other method does nothing until then, so initAdjust must run first. The event
 * methods send the register and recharge tokens that initAdjust read.
 */
package com.talvemex.fqgamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.google.gson.Gson;

public class AdjustReport {

    private static boolean isInitialized = false;
    /**
     * Nothing in this class sets it, so the environment chosen in initAdjust is production.
     */
    private static boolean sandboxMode = false;
    private static boolean isAdjustAvailable = false;

    private static String appToken = "";
    private static String registerToken = "";
    private static String reserveToken = "";
    private static String rechargeToken = "";

    static {
        try {
            Class.forName("com.adjust.sdk.Adjust");
            isAdjustAvailable = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            isAdjustAvailable = false;
        }
        LogUtils.logError("sIsAdjustReport", isAdjustAvailable + "");
    }

    public static void initAdjust(Context context) {
        // Tokens are read before the availability check, so they are loaded even when Adjust is
        // absent.
        appToken = AppUtils.getString(AppUtils.getResourceId("adjust_app_token", "string"));
        registerToken = AppUtils.getString(AppUtils.getResourceId("adjust_register_token", "string"));
        rechargeToken = AppUtils.getString(AppUtils.getResourceId("adjust_recharge_token", "string"));
        if (!isAdjustAvailable) {
            return;
        }

        // An empty app token leaves isInitialized false, which turns every later call into a
        // no-op.
        if (TextUtils.isEmpty(appToken)) {
            return;
        }
        isInitialized = true;

        LogUtils.logError("AdjustUtils", "init");
        // sandboxMode picks the sandbox or production environment.
        String environment = sandboxMode ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(context, appToken, environment);
        config.setLogLevel(LogLevel.VERBOSE);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                LogUtils.logError("AdjustUtils", "onAttributionChanged :" + attribution.toString());
            }
        });
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                // Gson serialises the SDK's response object so the whole result appears in the
                // log.
                LogUtils.logError("AdjustUtils", "onFinishedEventTrackingSucceeded :" + new Gson().toJson(eventSuccessResponseData));
            }
        });
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                LogUtils.logError("AdjustUtils", "onFinishedEventTrackingFailed :"+ new Gson().toJson(eventFailureResponseData));

            }
        });
        // Adjust.onCreate starts the SDK with this config; the listeners above only log.
        Adjust.onCreate(config);
    }

    public static void reportRegister() {
        if (!isAdjustAvailable || !isInitialized) {
            return;
        }
        LogUtils.logError("AdjustUtils", "onRegister");
        AdjustEvent adjustEvent = new AdjustEvent(registerToken);
        Adjust.trackEvent(adjustEvent);
    }

    public static void reportRecharge(double revenue, String currency) {
        if (!isAdjustAvailable || !isInitialized) {
            return;
        }
        LogUtils.logError("AdjustUtils", "onRecharge");
        AdjustEvent adjustEvent = new AdjustEvent(rechargeToken);
        // The revenue amount and currency code are attached as given, for example 4.99 and "USD".
        adjustEvent.setRevenue(revenue, currency);
        Adjust.trackEvent(adjustEvent);
    }

    public static void resumeAdjust() {
        if (!isAdjustAvailable || !isInitialized) {
            return;
        }
        LogUtils.logError("AdjustUtils", "onResume");
        // Meant to be called from the activity's onResume, paired with pauseAdjust from onPause.
        Adjust.onResume();
    }

    public static void pauseAdjust() {
        if (!isAdjustAvailable || !isInitialized) {
            return;
        }
        LogUtils.logError("AdjustUtils", "onPause");
        Adjust.onPause();
    }

}
