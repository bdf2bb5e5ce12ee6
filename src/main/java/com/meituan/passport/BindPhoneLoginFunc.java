/*
 * An Rx Func2 that casts both incoming items to String and passes them, in the same order, to
 * bindMobileLoginCodeTwo on the held activity, returning its result.
 */
package com.meituan.passport;

import rx.functions.Func2;

final class BindPhoneLoginFunc implements Func2 {

    private final BindPhoneActivity activity;

    private BindPhoneLoginFunc(BindPhoneActivity activity) {
        this.activity = activity;
    }

    public static Func2 create(BindPhoneActivity activity) {
        return new BindPhoneLoginFunc(activity);
    }

    @Override
    public Object call(Object o, Object o2) {
        return activity.bindMobileLoginCodeTwo((String) o, (String) o2);
    }
}
