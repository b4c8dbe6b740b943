/* Stand-in for the Braintree Android SDK (not available here): holds the authorization and the
 * listeners that PayPal.requestOneTimePayment reports to. */
package com.braintreepayments.api;

import android.app.Activity;
import android.text.TextUtils;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;

/**
 * Only an empty or null authorization throws here; the SDK also rejects strings that are neither
 * tokenization keys nor client tokens.
 */
public class BraintreeFragment {
    final Activity activity;
    PaymentMethodNonceCreatedListener nonceListener;
    BraintreeCancelListener cancelListener;
    BraintreeErrorListener errorListener;

    private BraintreeFragment(Activity activity) {
        this.activity = activity;
    }

    public static BraintreeFragment newInstance(Activity activity, String authorization) throws InvalidArgumentException {
        if (TextUtils.isEmpty(authorization)) {
            throw new InvalidArgumentException("Authorization provided is invalid: " + authorization);
        }
        return new BraintreeFragment(activity);
    }

    public void addListener(PaymentMethodNonceCreatedListener listener) {
        nonceListener = listener;
    }

    public void addListener(BraintreeCancelListener listener) {
        cancelListener = listener;
    }

    public void addListener(BraintreeErrorListener listener) {
        errorListener = listener;
    }
}
