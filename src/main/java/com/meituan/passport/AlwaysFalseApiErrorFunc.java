/*
 * Predicate on ApiException that returns the Boolean from
 * BindPhoneActivity.alwaysFalseForApiError. It holds no state, so one shared instance serves every
 * caller.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class AlwaysFalseApiErrorFunc implements Func1<ApiException, Boolean> {
    /**
     * Created eagerly at class initialization, and the private constructor keeps it the only
     * instance.
     */
    private static final AlwaysFalseApiErrorFunc INSTANCE = new AlwaysFalseApiErrorFunc();

    private AlwaysFalseApiErrorFunc() {
    }

    public static Func1<ApiException, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(ApiException apiException) {
        return BindPhoneActivity.alwaysFalseForApiError(apiException);
    }
}
