/*
 * Predicate on ApiException that returns whatever BindPhoneActivity.alwaysTrueForApiError gives.
 * It is stateless, so one eagerly created instance is shared by every caller.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class AlwaysTrueApiErrorFunc implements Func1<ApiException, Boolean> {
    private static final AlwaysTrueApiErrorFunc INSTANCE = new AlwaysTrueApiErrorFunc();

    private AlwaysTrueApiErrorFunc() {
    }

    public static Func1<ApiException, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(ApiException apiException) {
        return BindPhoneActivity.alwaysTrueForApiError(apiException);
    }
}
