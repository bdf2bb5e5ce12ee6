/*
 * An Rx Func1 bound to one BindPhoneActivity that casts each item to Throwable and maps it to the
 * result of tipsForIoOrClockError.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class BindPhoneErrorFunc implements Func1 {

    private final BindPhoneActivity activity;

    private BindPhoneErrorFunc(BindPhoneActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(BindPhoneActivity activity) {
        return new BindPhoneErrorFunc(activity);
    }

    @Override
    public Object call(Object o) {
        return activity.tipsForIoOrClockError((Throwable) o);
    }
}
