/*
 * An Rx Func2 that puts the name fixed at creation ahead of the two incoming items, both cast to
 * String. It passes all three to bindMobileLoginCodeThree on the held activity and returns that
 * result.
 */
package com.meituan.passport;

import rx.functions.Func2;

final class BindPhoneNameFunc implements Func2 {

    private final BindPhoneActivity activity;
    private final String name;

    private BindPhoneNameFunc(BindPhoneActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    public static Func2 create(BindPhoneActivity activity, String name) {
        return new BindPhoneNameFunc(activity, name);
    }

    @Override
    public Object call(Object o, Object o2) {
        return activity.bindMobileLoginCodeThree(name, (String) o, (String) o2);
    }
}
