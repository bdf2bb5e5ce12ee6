/*
 * Rx function bound to one BindPhoneActivity. It casts each input to Throwable and returns the
 * result of that activity's tipsForIoOrClockError for it.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class BindPhoneErrorHandler implements Func1 { 

    private final BindPhoneActivity activity;

    private BindPhoneErrorHandler(BindPhoneActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(BindPhoneActivity activity) {
        return new BindPhoneErrorHandler(activity);
    }

    @Override
    public Object call(Object throwable) {
        return activity.tipsForIoOrClockError((Throwable) throwable);
    }
}
