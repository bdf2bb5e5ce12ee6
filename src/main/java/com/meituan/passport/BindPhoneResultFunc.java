/*
 * An Rx Func1 that passes each item uncast to handleBindError on the held activity and returns
 * that method's result as the mapped value.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class BindPhoneResultFunc implements Func1 {

    private final BindPhoneActivity activity;

    private BindPhoneResultFunc(BindPhoneActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(BindPhoneActivity activity) {
        return new BindPhoneResultFunc(activity);
    }

    @Override
    public Object call(Object o) {
        return activity.handleBindError(o);
    }
}
