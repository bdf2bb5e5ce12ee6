/*
 * Shared stateless Func1 that maps an Rx Notification to true only when it carries an onNext
 * value.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class NotificationOnNextChecker implements Func1 {
    private static final NotificationOnNextChecker instance = new NotificationOnNextChecker();

    private NotificationOnNextChecker() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // The primitive result is autoboxed to Boolean because call returns Object.
        return ((Notification)o).isOnNext();
    }
}
