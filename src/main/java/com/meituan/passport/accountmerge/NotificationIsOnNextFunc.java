/*
 * Stateless Func1 that is true only for onNext notifications, which separates value events from
 * error and completion events in a materialized stream.
 */
package com.meituan.passport.accountmerge;

import rx.Notification;
import rx.functions.Func1;

final class NotificationIsOnNextFunc implements Func1<Notification, Boolean> {
    private static final NotificationIsOnNextFunc INSTANCE = new NotificationIsOnNextFunc();

    private NotificationIsOnNextFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(Notification notification) {
        return notification.isOnNext();
    }
}
