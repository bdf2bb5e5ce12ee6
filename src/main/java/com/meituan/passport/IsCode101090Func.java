/*
 * Stateless shared Rx function that casts each input to ApiException and returns
 * BindPhoneActivity.isCode101090 for it. Any other input type throws ClassCastException.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class IsCode101090Func implements Func1 { 

    private IsCode101090Func() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object e) {
        return BindPhoneActivity.isCode101090((ApiException) e);
    }

    private static final IsCode101090Func instance = new IsCode101090Func();
}
