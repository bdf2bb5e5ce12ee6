/*
 * Declares a callback that receives a single String value through onString.
 */
package com.sankuai.meituan.android.knb.f;

public interface StringCallback {
    void onString(String value);
}
