/*
 * Declares a callback that takes no arguments and returns nothing, invoked through run().
 */
package com.sankuai.meituan.android.knb.f;

public interface Action {
    void run();
}
