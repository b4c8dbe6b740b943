/* Stand-in for the Braintree Android SDK (not available here): told when the buyer cancels. */
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener {
    void onCancel(int requestCode);
}
