/*
 * Declares a callback that receives a Throwable through onThrowable.
 */
package com.sankuai.meituan.android.knb.f;

public interface ErrorCallback {
    void onThrowable(Throwable t);
}
