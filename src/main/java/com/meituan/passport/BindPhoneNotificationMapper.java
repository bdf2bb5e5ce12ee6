/*
 * Stateless shared Rx function returning BindPhoneActivity.isTerminalSecond for each Notification.
 * Generics are erased, so at runtime only the Notification type is checked, not its Boolean value.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class BindPhoneNotificationMapper implements Func1 { 

    private BindPhoneNotificationMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object notification) {
        return BindPhoneActivity.isTerminalSecond((Notification<Boolean>) notification);
    }

    private static final BindPhoneNotificationMapper instance = new BindPhoneNotificationMapper();
}
