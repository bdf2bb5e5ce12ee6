/*
 * Shared stateless Func1 that maps each Rx Notification through UserCenter.access$3200 and returns
 * that result.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class UserCenterNotificationFunc implements Func1 {
    private static final UserCenterNotificationFunc instance = new UserCenterNotificationFunc();

    private UserCenterNotificationFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // An item that is not a Notification makes the cast throw ClassCastException.
        return UserCenter.access$3200((Notification) obj);
    }
}
