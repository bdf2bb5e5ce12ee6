/*
 * Predicate over raw rx Notifications that delegates to BindPhoneActivity.isTrueNext. It is
 * stateless, so one shared instance is used.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class NotificationMapper implements Func1<Notification, Boolean> {
    private static final NotificationMapper INSTANCE = new NotificationMapper();

    private NotificationMapper() {
    }

    public static Func1<Notification, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(Notification notification) {
        return BindPhoneActivity.isTrueNext(notification);
    }
}
