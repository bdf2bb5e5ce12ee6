/*
 * Result callback tagged with a request string: onSuccess gets a typed result, onFailure gets an
 * Error.
 */
package com.meituan.android.yoda.listener;

public interface VerifyCallback<T> {

    void onSuccess(String request, T result);

    void onFailure(String request, com.meituan.android.yoda.retrofit.Error error);
}
