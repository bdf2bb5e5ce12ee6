/*
 * Shared stateless Func1 that maps each Rx Notification through ResetPasswordFragment.isApiError
 * and returns that result.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class ResetPasswordErrorMapper implements Func1 {
    private static final ResetPasswordErrorMapper instance = new ResetPasswordErrorMapper();

    private ResetPasswordErrorMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // A non-Notification item makes the cast throw ClassCastException.
        return com.meituan.passport.ResetPasswordFragment.isApiError((Notification)o);
    }
}
