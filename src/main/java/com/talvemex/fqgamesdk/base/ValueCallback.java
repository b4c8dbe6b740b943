/*
 * Callback that delivers one result value of type T.
 */
package com.talvemex.fqgamesdk.base;

public interface ValueCallback<T> {
    void onResult(T value);
}
