/*
 * Stateless shared Func1 that extracts the payload of an RxJava Notification.
 */
package com.meituan.passport.dialogs;

import rx.Notification;
import rx.functions.Func1;

final class NotificationValueFunc implements Func1 {

    private static final NotificationValueFunc INSTANCE = new NotificationValueFunc();

    private NotificationValueFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object args0) {
        // getValue gives null for error and completion notifications; filtering first with
        // NotificationIsNextFunc leaves only the actual values.
        return ((Notification) args0).getValue();
    }

}
