/*
 * An Rx Func1 that casts each item to String and maps it to the result of showBindSuccessTip on
 * the held BindPhoneActivity.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class BindPhoneStringFunc implements Func1 {

    private final BindPhoneActivity activity;

    private BindPhoneStringFunc(BindPhoneActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(BindPhoneActivity activity) {
        return new BindPhoneStringFunc(activity);
    }

    @Override
    public Object call(Object o) {
        return activity.showBindSuccessTip((String) o);
    }
}
