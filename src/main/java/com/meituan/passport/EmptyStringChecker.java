/*
 * Shared stateless Func1 that maps each String to Boolean true when it is null or has length zero,
 * otherwise false.
 */
package com.meituan.passport;

import android.text.TextUtils;

import rx.functions.Func1;

final class EmptyStringChecker implements Func1 {
    private static final EmptyStringChecker instance = new EmptyStringChecker();

    private EmptyStringChecker() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Any item that is not a String makes the cast throw ClassCastException.
        return Boolean.valueOf(TextUtils.isEmpty((String) obj));
    }
}
