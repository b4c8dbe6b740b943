/* Stand-in for the Braintree Android SDK (not available here): a bad authorization string. */
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
