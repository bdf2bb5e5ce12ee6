/*
 * Shared stateless Func1 that maps each Rx Notification to the value it carries.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class NotificationValueGetter implements Func1 {
    private static final NotificationValueGetter instance = new NotificationValueGetter();

    private NotificationValueGetter() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // Only onNext notifications hold a value, and error or completion notifications yield
        // null.
        return ((Notification)o).getValue();
    }
}
