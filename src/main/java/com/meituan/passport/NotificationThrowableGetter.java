/*
 * One shared stateless Func1 that maps each Rx Notification to the Throwable it holds.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class NotificationThrowableGetter implements Func1 {
    private static final NotificationThrowableGetter instance = new NotificationThrowableGetter();

    private NotificationThrowableGetter() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // Feed only onError notifications here when a non-null result is needed, because other
        // kinds hold no Throwable.
        return ((Notification)o).getThrowable();
    }
}
