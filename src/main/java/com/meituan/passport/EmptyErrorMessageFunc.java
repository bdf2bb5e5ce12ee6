/*
 * Maps an ApiException to a String through BindPhoneActivity.emptyErrorMessage. It holds no state,
 * so getInstance returns one shared instance.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class EmptyErrorMessageFunc implements Func1<ApiException, String> {
    private static final EmptyErrorMessageFunc INSTANCE = new EmptyErrorMessageFunc();

    private EmptyErrorMessageFunc() {
    }

    public static Func1<ApiException, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String call(ApiException apiException) {
        return BindPhoneActivity.emptyErrorMessage(apiException);
    }
}
