/*
 * Declares a single no-argument check() that answers with a boolean.
 */
package com.sankuai.meituan.android.knb.f;

public interface Condition2 {
    boolean check();
}
