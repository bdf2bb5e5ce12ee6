/*
 * A stateless Func1 shared through one static instance that casts each Long countdown value and
 * maps it through BindPhoneActivity.remainingSeconds.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class CountdownTickFunc implements Func1 {

    private static final CountdownTickFunc INSTANCE = new CountdownTickFunc();

    private CountdownTickFunc() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return BindPhoneActivity.remainingSeconds((Long) o);
    }
}
