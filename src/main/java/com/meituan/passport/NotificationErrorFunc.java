/*
 * Extracts the Throwable from an rx Notification. Next and completed notifications give null, so
 * pair it with an error filter when only errors are wanted.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class NotificationErrorFunc implements Func1<Notification, Throwable> {
    private static final NotificationErrorFunc INSTANCE = new NotificationErrorFunc();

    private NotificationErrorFunc() {
    }

    public static Func1<Notification, Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public Throwable call(Notification notification) {
        return notification.getThrowable();
    }
}
