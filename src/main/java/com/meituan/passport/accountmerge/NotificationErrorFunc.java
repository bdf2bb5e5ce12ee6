/*
 * Stateless Func1 that extracts the Throwable carried by an Rx Notification. For onNext and
 * onCompleted notifications getThrowable yields null.
 */
package com.meituan.passport.accountmerge;

import rx.Notification;
import rx.functions.Func1;

final class NotificationErrorFunc implements Func1<Notification, Throwable> {
    private static final NotificationErrorFunc INSTANCE = new NotificationErrorFunc();

    private NotificationErrorFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Throwable call(Notification notification) {
        return notification.getThrowable();
    }
}
