/*
 * Opens the PayPal screen only when the Braintree fragment class is on the classpath. The check
 * runs once, when the class loads, and the result is logged. When the class is absent,
 * launchPayPal silently does nothing.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.paypal.PayPalActivity;

public class PayPalLauncher {

    /**
     * Set only in the static block, so it reflects the classpath as it was when this class first
     * loaded.
     */
    private static boolean braintreeAvailable;
    static {
        braintreeAvailable = false;
        try {
            Class braintreeClass = Class.forName("com.braintreepayments.api.BraintreeFragment");
            if (braintreeClass != null) {
                braintreeAvailable = true;
            }
        } catch (ClassNotFoundException e) {
            // A missing class lands here and leaves the flag false.
            e.printStackTrace();
        }
        LogUtils.logError("sIsBraintreeReport", "" + braintreeAvailable);
    }

    /**
     * Returns without feedback when the flag is false, so callers get no sign that the payment
     * screen never opened.
     */
    public static void launchPayPal(Activity act, PaymentInfo info) {

        if (!braintreeAvailable) {
            return;
        }

        act.startActivity(PayPalActivity.createIntent(act, info));
    }
}
