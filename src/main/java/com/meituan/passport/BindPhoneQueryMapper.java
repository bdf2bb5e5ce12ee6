/*
 * Stateless Rx function with one shared instance. It casts each input to an rx Notification and
 * returns BindPhoneActivity.isErrorNonApiSecond applied to it.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class BindPhoneQueryMapper implements Func1 { 

    private BindPhoneQueryMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object notification) {
        return BindPhoneActivity.isErrorNonApiSecond((Notification)notification);
    }

    private static final BindPhoneQueryMapper instance = new BindPhoneQueryMapper();
}
