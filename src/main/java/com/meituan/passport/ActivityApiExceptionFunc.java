/*
 * Adapts an ApiException-to-String mapping for RxJava. Each exception goes to the bound
 * BindPhoneActivity's instance method showUserBoundError, and its string is returned unchanged.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class ActivityApiExceptionFunc implements Func1<ApiException, String> {
    private final BindPhoneActivity activity;

    private ActivityApiExceptionFunc(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    /**
     * Each call builds a new function bound to the given activity, and that reference is held
     * strongly for the function's whole life.
     */
    public static Func1<ApiException, String> create(BindPhoneActivity bindPhoneActivity) {
        return new ActivityApiExceptionFunc(bindPhoneActivity);
    }

    @Override
    public String call(ApiException apiException) {
        return this.activity.showUserBoundError(apiException);
    }
}
