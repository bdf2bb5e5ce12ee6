/*
 * Pulls the value out of an rx Notification. Error and completed notifications carry none, so they
 * give null here.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class NotificationValueExtractor implements Func1<Notification, Object> {
    private static final NotificationValueExtractor INSTANCE = new NotificationValueExtractor();

    private NotificationValueExtractor() {
    }

    public static Func1<Notification, Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Notification notification) {
        return notification.getValue();
    }
}
