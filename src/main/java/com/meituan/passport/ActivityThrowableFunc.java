/*
 * Maps a Throwable to a String via the static BindPhoneActivity.messageForThrowable, with the
 * captured activity passed first. Any Throwable is accepted, not only ApiException.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class ActivityThrowableFunc implements Func1<Throwable, String> {
    private final BindPhoneActivity activity;

    private ActivityThrowableFunc(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    public static Func1<Throwable, String> create(BindPhoneActivity bindPhoneActivity) {
        return new ActivityThrowableFunc(bindPhoneActivity);
    }

    @Override
    public String call(Throwable th) {
        return BindPhoneActivity.messageForThrowable(this.activity, th);
    }
}
