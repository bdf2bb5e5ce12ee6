/*
 * Maps an ApiException to a String through BindPhoneActivity.emptyErrorMessageSecond. It holds no
 * state, so every caller shares the one instance.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class EmptyErrorMessageSecondFunc implements Func1<ApiException, String> {
    private static final EmptyErrorMessageSecondFunc INSTANCE = new EmptyErrorMessageSecondFunc();

    private EmptyErrorMessageSecondFunc() {
    }

    public static Func1<ApiException, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String call(ApiException apiException) {
        return BindPhoneActivity.emptyErrorMessageSecond(apiException);
    }
}
