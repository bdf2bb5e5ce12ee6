/*
 * Predicate on ApiException that defers to BindPhoneActivity.isCode101095. It is stateless, so
 * getInstance shares one instance, and it adds no null check.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class Code101095Check implements Func1<ApiException, Boolean> {
    private static final Code101095Check INSTANCE = new Code101095Check();

    private Code101095Check() {
    }

    public static Func1<ApiException, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(ApiException apiException) {
        return BindPhoneActivity.isCode101095(apiException);
    }
}
