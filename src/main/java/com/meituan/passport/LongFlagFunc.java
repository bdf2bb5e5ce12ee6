/*
 * Turns a Long into a Boolean via BindPhoneActivity.checkLong, as one shared stateless instance.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class LongFlagFunc implements Func1<Long, Boolean> {
    private static final LongFlagFunc INSTANCE = new LongFlagFunc();

    private LongFlagFunc() {
    }

    public static Func1<Long, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(Long l) {
        return BindPhoneActivity.checkLong(l);
    }
}
