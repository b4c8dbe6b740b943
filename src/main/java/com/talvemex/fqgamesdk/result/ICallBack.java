package com.talvemex.fqgamesdk.result;

/**
 * The SDK's internal result callback, relayed to the game's IResult.
 */
public interface ICallBack<T> {
    void onSuccess(T result);

    void onFail(String error);
}
