/*
 * An Rx Func1 bound to one BindPhoneActivity that casts each item to Throwable and maps it to the
 * result of tipsForIoOrClockErrorSecond on that activity.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class BindPhoneFailureFunc implements Func1 {

    private final BindPhoneActivity activity;

    private BindPhoneFailureFunc(BindPhoneActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(BindPhoneActivity activity) {
        return new BindPhoneFailureFunc(activity);
    }

    @Override
    public Object call(Object o) {
        return activity.tipsForIoOrClockErrorSecond((Throwable) o);
    }
}
