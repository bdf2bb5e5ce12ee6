/*
 * One shared stateless Func1 that unwraps the onNext value from each Rx Notification.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class NotificationValueGetter2 implements Func1 {
    private static final NotificationValueGetter2 instance = new NotificationValueGetter2();

    private NotificationValueGetter2() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // A non-Notification item makes the cast throw, and a notification without a value gives
        // null.
        return ((Notification) obj).getValue();
    }
}
