/*
 * Narrows a Long to an Integer through BindPhoneActivity.mapLongToInteger. It holds no state, so
 * one instance is shared.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class LongToIntegerMapper implements Func1<Long, Integer> {
    private static final LongToIntegerMapper INSTANCE = new LongToIntegerMapper();

    private LongToIntegerMapper() {
    }

    public static Func1<Long, Integer> getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer call(Long l) {
        return BindPhoneActivity.mapLongToInteger(l);
    }
}
