/*
 * One shared stateless Func1 that maps each Rx Notification through
 * ResetPasswordFragment.access$4600 and returns that result.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class ResetPasswordNotificationValueMapper implements Func1 {
    private static final ResetPasswordNotificationValueMapper instance = new ResetPasswordNotificationValueMapper();

    private ResetPasswordNotificationValueMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // An item that is not a Notification makes the cast throw before the call.
        return com.meituan.passport.ResetPasswordFragment.access$4600((Notification)o);
    }
}
