/*
 * Shared stateless Func1 that pulls the Throwable out of each Rx Notification, so an error signal
 * can move on as an ordinary item.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class NotificationThrowableExtractor implements Func1 {
    private static final NotificationThrowableExtractor instance = new NotificationThrowableExtractor();

    private NotificationThrowableExtractor() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // Only onError notifications carry a Throwable, and other kinds yield null here.
        return ((Notification)o).getThrowable();
    }
}
