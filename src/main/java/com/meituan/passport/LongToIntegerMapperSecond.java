/*
 * Maps a Long to an Integer through BindPhoneActivity.mapLongToIntegerSecond. It is a stateless
 * singleton distinct from LongToIntegerMapper.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class LongToIntegerMapperSecond implements Func1<Long, Integer> {
    private static final LongToIntegerMapperSecond INSTANCE = new LongToIntegerMapperSecond();

    private LongToIntegerMapperSecond() {
    }

    public static Func1<Long, Integer> getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer call(Long l) {
        return BindPhoneActivity.mapLongToIntegerSecond(l);
    }
}
