/*
 * Callback with no value, signalling that work has finished.
 */
package com.talvemex.fqgamesdk.base;

public interface VoidCallback {
    public void onComplete();
}
