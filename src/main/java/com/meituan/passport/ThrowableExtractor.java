/*
 * Takes the Throwable from an rx Notification. For next and completed notifications getThrowable
 * gives null, so filter first if only errors matter.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class ThrowableExtractor implements Func1<Notification, Throwable> {
    private static final ThrowableExtractor INSTANCE = new ThrowableExtractor();

    private ThrowableExtractor() {
    }

    public static Func1<Notification, Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public Throwable call(Notification notification) {
        return notification.getThrowable();
    }
}
