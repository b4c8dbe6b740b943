/* Stand-in for the Braintree Android SDK (not available here): the PayPal one-time payment. The buyer
 * cancels unless a test calls approveNextPayment (a nonce is created) or failNextPayment (an error).
 * The result arrives on the main looper, as after the PayPal browser switch. */
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.UUID;

public class PayPal {
    private static final int PAYPAL_REQUEST_CODE = 13591;
    private static String next = "cancel";

    /** Test hook: the buyer approves the next payment, once. */
    public static void approveNextPayment() {
        next = "approve";
    }

    /** Test hook: the next payment ends in an error, once. */
    public static void failNextPayment() {
        next = "fail";
    }

    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        String answer = next;
        next = "cancel";
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answer.equals("approve")) {
                fragment.nonceListener.onPaymentMethodNonceCreated(new PaymentMethodNonce(UUID.randomUUID().toString(),
                        "PayPal " + request.amount + " " + request.currencyCode));
            } else if (answer.equals("fail")) {
                fragment.errorListener.onError(new Exception("PayPal payment failed"));
            } else {
                fragment.cancelListener.onCancel(PAYPAL_REQUEST_CODE);
            }
        });
    }
}
