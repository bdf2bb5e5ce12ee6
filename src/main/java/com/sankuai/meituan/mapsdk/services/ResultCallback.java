/*
 * Reports a search outcome: onSuccess receives the typed result, and onError receives an integer
 * code and a message.
 */
package com.sankuai.meituan.mapsdk.services;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(int errorCode, String errorMessage);
}
