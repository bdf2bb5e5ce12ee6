/*
 * Stateless shared Rx function that maps an rx Notification to its Throwable. For onNext or
 * onCompleted notifications, getThrowable returns null.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class NotificationErrorExtractor implements Func1 { 

    private NotificationErrorExtractor() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object notification) {
        return ((Notification)notification).getThrowable();
    }

    private static final NotificationErrorExtractor instance = new NotificationErrorExtractor();
}
