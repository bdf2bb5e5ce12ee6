/*
 * Predicate over raw rx Notification values that defers to
 * BindPhoneActivity.alwaysFalseForNotification. getInstance always returns the same shared
 * instance.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class AlwaysFalseNotificationFunc implements Func1<Notification, Boolean> {
    private static final AlwaysFalseNotificationFunc INSTANCE = new AlwaysFalseNotificationFunc();

    private AlwaysFalseNotificationFunc() {
    }

    public static Func1<Notification, Boolean> getInstance() {
        return INSTANCE;
    }

    /**
     * The raw Notification type lets notifications of any value type through.
     */
    @Override
    public Boolean call(Notification notification) {
        return BindPhoneActivity.alwaysFalseForNotification(notification);
    }
}
