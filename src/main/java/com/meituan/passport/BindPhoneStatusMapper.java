/*
 * Stateless shared Rx function returning BindPhoneActivity.isTrueNextSecond for each Notification.
 * The Boolean type argument is erased, so only the Notification cast is checked.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class BindPhoneStatusMapper implements Func1 { 

    private BindPhoneStatusMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object notification) {
        return BindPhoneActivity.isTrueNextSecond((Notification<Boolean>) notification);
    }

    private static final BindPhoneStatusMapper instance = new BindPhoneStatusMapper();
}
