/*
 * Exposes an integer type, a title, and data of the generic type T.
 */
package com.meituan.android.yoda.listener;

public interface VerifyPresenter<T> {

    int getType();

    String getTitle();

    T getData();
}
