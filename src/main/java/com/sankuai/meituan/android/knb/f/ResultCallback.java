/*
 * Declares a callback that receives a Result, which is an empty nested marker interface.
 */
package com.sankuai.meituan.android.knb.f;

public interface ResultCallback {
    void onResult(Result result);

    interface Result {

    }
}
