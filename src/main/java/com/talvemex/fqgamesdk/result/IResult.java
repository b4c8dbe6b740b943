package com.talvemex.fqgamesdk.result;

/**
 * The game's listener for init, login and payment results.
 */
public interface IResult<T> {
    void onSuccess(T result);

    void onFail(String errorMsg);
}
