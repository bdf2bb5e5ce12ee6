/*
 * Predicate that is true only for onNext notifications, the ones carrying a value. Error and
 * completion notifications give false.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class NotificationIsNextFunc implements Func1<Notification, Boolean> {
    private static final NotificationIsNextFunc INSTANCE = new NotificationIsNextFunc();

    private NotificationIsNextFunc() {
    }

    public static Func1<Notification, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(Notification notification) {
        return Boolean.valueOf(notification.isOnNext());
    }
}
