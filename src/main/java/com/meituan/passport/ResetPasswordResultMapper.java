/*
 * Maps each Rx Notification through ResetPasswordFragment.isNonApiError, using one shared
 * stateless Func1.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class ResetPasswordResultMapper implements Func1 {
    private static final ResetPasswordResultMapper instance = new ResetPasswordResultMapper();

    private ResetPasswordResultMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // An item that is not a Notification makes the cast throw ClassCastException before the
        // check.
        return com.meituan.passport.ResetPasswordFragment.isNonApiError((Notification)o);
    }
}
