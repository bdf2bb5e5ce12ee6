/*
 * Predicate on ApiException that defers to BindPhoneActivity.isCode101055. It is stateless, so
 * getInstance shares one instance, and it adds no null check.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class Code101055Check implements Func1<ApiException, Boolean> {
    private static final Code101055Check INSTANCE = new Code101055Check();

    private Code101055Check() {
    }

    public static Func1<ApiException, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(ApiException apiException) {
        return BindPhoneActivity.isCode101055(apiException);
    }
}
