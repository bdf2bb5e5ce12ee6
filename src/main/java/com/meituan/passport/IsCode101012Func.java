/*
 * Stateless shared Rx function that casts each input to ApiException and returns
 * BindPhoneActivity.isCode101012 for it. Any other input type throws ClassCastException.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class IsCode101012Func implements Func1 { 

    private IsCode101012Func() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object e) {
        return BindPhoneActivity.isCode101012((ApiException) e);
    }

    private static final IsCode101012Func instance = new IsCode101012Func();
}
