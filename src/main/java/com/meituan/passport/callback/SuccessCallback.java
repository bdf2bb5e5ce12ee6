/*
 * A generic hook that RequestChain calls with each item a request emits.
 */
package com.meituan.passport.callback;

/**
 * Receives the result of a successful request.
 */
public interface SuccessCallback<T> {
    void onSuccess(T data);
}
