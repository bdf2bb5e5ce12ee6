/*
 * Stateless Func1 that returns the value a Notification carries. The result is null for error and
 * completion notifications, which hold no value.
 */
package com.meituan.passport.accountmerge;

import rx.Notification;
import rx.functions.Func1;

final class NotificationValueFunc implements Func1<Notification, Object> {
    private static final NotificationValueFunc INSTANCE = new NotificationValueFunc();

    private NotificationValueFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Notification notification) {
        return notification.getValue();
    }
}
