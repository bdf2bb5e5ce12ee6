/*
 * Converts an Integer to a Long through BindPhoneActivity.mapIntegerToLong, as one stateless
 * shared instance.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class IntegerValueFunc implements Func1<Integer, Long> {
    private static final IntegerValueFunc INSTANCE = new IntegerValueFunc();

    private IntegerValueFunc() {
    }

    public static Func1<Integer, Long> getInstance() {
        return INSTANCE;
    }

    @Override
    public Long call(Integer num) {
        return BindPhoneActivity.mapIntegerToLong(num);
    }
}
