/*
 * An Rx Func1 bound to one BindPhoneActivity that casts each incoming item to Throwable and
 * returns whatever showCaptchaDialog gives back for it.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class BindPhoneCancelFunc implements Func1 {

    private final BindPhoneActivity activity;

    private BindPhoneCancelFunc(BindPhoneActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(BindPhoneActivity activity) {
        return new BindPhoneCancelFunc(activity);
    }

    @Override
    public Object call(Object o) {
        return activity.showCaptchaDialog((Throwable) o);
    }
}
