/*
 * Maps an ApiException to a String through BindPhoneActivity.emptyErrorMessageThird. It holds no
 * state, so every caller shares the one instance.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class EmptyErrorMessageThirdFunc implements Func1<ApiException, String> {
    private static final EmptyErrorMessageThirdFunc INSTANCE = new EmptyErrorMessageThirdFunc();

    private EmptyErrorMessageThirdFunc() {
    }

    public static Func1<ApiException, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String call(ApiException apiException) {
        return BindPhoneActivity.emptyErrorMessageThird(apiException);
    }
}
