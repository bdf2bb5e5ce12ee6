/*
 * A stateless Func1 shared through one static instance that casts each Long countdown value and
 * returns BindPhoneActivity.isZeroCountdown for it.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class CountdownDoneFunc implements Func1 {

    private static final CountdownDoneFunc INSTANCE = new CountdownDoneFunc();

    private CountdownDoneFunc() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return BindPhoneActivity.isZeroCountdown((Long) o);
    }
}
