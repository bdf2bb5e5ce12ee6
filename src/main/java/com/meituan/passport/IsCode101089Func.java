/*
 * Stateless shared Rx function that casts each input to ApiException and returns
 * BindPhoneActivity.isCode101089 for it. Any other input type throws ClassCastException.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class IsCode101089Func implements Func1 { 

    private IsCode101089Func() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object e) {
        return BindPhoneActivity.isCode101089((ApiException) e);
    }

    private static final IsCode101089Func instance = new IsCode101089Func();
}
