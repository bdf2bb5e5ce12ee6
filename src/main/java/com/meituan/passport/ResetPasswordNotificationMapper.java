/*
 * Maps each Rx Notification through ResetPasswordFragment.access$3700, using one shared stateless
 * Func1.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class ResetPasswordNotificationMapper implements Func1 {
    private static final ResetPasswordNotificationMapper instance = new ResetPasswordNotificationMapper();

    private ResetPasswordNotificationMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // The result is returned as it stands, and a non-Notification item makes the cast throw
        // ClassCastException.
        return com.meituan.passport.ResetPasswordFragment.access$3700((Notification)o);
    }
}
