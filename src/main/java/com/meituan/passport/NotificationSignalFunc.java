/*
 * Maps each rx Notification to an Object via BindPhoneActivity.mapNotification. The instance is
 * shared because it keeps no state.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class NotificationSignalFunc implements Func1<Notification, Object> {
    private static final NotificationSignalFunc INSTANCE = new NotificationSignalFunc();

    private NotificationSignalFunc() {
    }

    public static Func1<Notification, Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Notification notification) {
        return BindPhoneActivity.mapNotification(notification);
    }
}
