/* Stand-in for the Braintree Android SDK (not available here): a PayPal payment request. */
package com.braintreepayments.api.models;

public class PayPalRequest {
    public final String amount;
    public String currencyCode;
    public String intent;

    public PayPalRequest(String amount) {
        this.amount = amount;
    }

    public PayPalRequest currencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    public PayPalRequest intent(String intent) {
        this.intent = intent;
        return this;
    }
}
