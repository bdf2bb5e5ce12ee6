/*
 * Converts a Boolean to an Integer via BindPhoneActivity.booleanToInteger. That result type is the
 * one IntegerVisibilityAction and ViewVisibilityAction consume.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class BooleanValueFunc implements Func1<Boolean, Integer> {
    private static final BooleanValueFunc INSTANCE = new BooleanValueFunc();

    private BooleanValueFunc() {
    }

    public static Func1<Boolean, Integer> getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer call(Boolean bool) {
        return BindPhoneActivity.booleanToInteger(bool);
    }
}
