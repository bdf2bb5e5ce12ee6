/*
 * An Rx Func1 that casts each item to Void, whose only value is null, and returns the result of
 * emitSendCode on the held activity.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class BindPhoneVoidFunc implements Func1 {

    private final BindPhoneActivity activity;

    private BindPhoneVoidFunc(BindPhoneActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(BindPhoneActivity activity) {
        return new BindPhoneVoidFunc(activity);
    }

    @Override
    public Object call(Object o) {
        return activity.emitSendCode((Void) o);
    }
}
