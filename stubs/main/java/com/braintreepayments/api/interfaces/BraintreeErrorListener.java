/* Stand-in for the Braintree Android SDK (not available here): told when a payment fails. */
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener {
    void onError(Exception error);
}
