/*
 * Stateless Rx function with one shared instance. It casts each input to an rx Notification and
 * returns BindPhoneActivity.isApiErrorSecond applied to it.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class BindPhoneResultMapper implements Func1 { 

    private BindPhoneResultMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object notification) {
        return BindPhoneActivity.isApiErrorSecond((Notification) notification);
    }

    private static final BindPhoneResultMapper instance = new BindPhoneResultMapper();
}
