/*
 * Shared stateless Func1 that maps an Rx Notification to Boolean true only when it carries an
 * onError signal, so it can serve as a filter predicate.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class NotificationOnErrorChecker implements Func1 {
    private static final NotificationOnErrorChecker instance = new NotificationOnErrorChecker();

    private NotificationOnErrorChecker() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Any item that is not a Notification makes the cast throw.
        return Boolean.valueOf(((Notification) obj).isOnError());
    }
}
