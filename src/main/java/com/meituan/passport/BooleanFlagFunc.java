/*
 * Maps one Boolean to another through BindPhoneActivity.mapBooleanFlag. As a stateless singleton
 * it can be reused across streams.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class BooleanFlagFunc implements Func1<Boolean, Boolean> {
    private static final BooleanFlagFunc INSTANCE = new BooleanFlagFunc();

    private BooleanFlagFunc() {
    }

    public static Func1<Boolean, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(Boolean bool) {
        return BindPhoneActivity.mapBooleanFlag(bool);
    }
}
