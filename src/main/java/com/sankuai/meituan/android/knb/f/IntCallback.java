/*
 * Declares a callback that receives a single int value through onInt.
 */
package com.sankuai.meituan.android.knb.f;

public interface IntCallback {
    void onInt(int value);
}
