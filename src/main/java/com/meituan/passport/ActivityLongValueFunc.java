/*
 * Maps each Long in an RxJava stream through the static BindPhoneActivity.mapLongForActivity. The
 * captured activity is the first argument, and the Long that method yields is returned.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class ActivityLongValueFunc implements Func1<Long, Long> {
    private final BindPhoneActivity activity;

    private ActivityLongValueFunc(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    public static Func1<Long, Long> create(BindPhoneActivity bindPhoneActivity) {
        return new ActivityLongValueFunc(bindPhoneActivity);
    }

    @Override
    public Long call(Long l) {
        return BindPhoneActivity.mapLongForActivity(this.activity, l);
    }
}
