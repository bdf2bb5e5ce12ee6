/*
 * Stateless Func1 that returns a Notification's Throwable, the same mapping as
 * NotificationErrorFunc. The result is null unless the notification is an error.
 */
package com.meituan.passport.accountmerge;

import rx.Notification;
import rx.functions.Func1;

final class NotificationThrowableFunc implements Func1<Notification, Throwable> {
    private static final NotificationThrowableFunc INSTANCE = new NotificationThrowableFunc();

    private NotificationThrowableFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Throwable call(Notification notification) {
        return notification.getThrowable();
    }
}
