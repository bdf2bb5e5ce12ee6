/*
 * Stateless Rx function with one shared instance. It casts each input to an rx Notification and
 * returns BindPhoneActivity.alwaysFalseForNotificationSecond applied to it.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class BindPhoneLoadingMapper implements Func1 { 

    private BindPhoneLoadingMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object b) {
        return BindPhoneActivity.alwaysFalseForNotificationSecond((Notification) b);
    }

    private static final BindPhoneLoadingMapper instance = new BindPhoneLoadingMapper();
}
