package com.meituan.passport.accountmerge;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

/**
 * Stateless Func1 that maps an ApiException to the result of AccountMergeFragment.isAlreadyBound.
 * One shared INSTANCE is handed to every caller.
 */
final class ApiExceptionResolver implements Func1<ApiException, Object> {
    private static final ApiExceptionResolver INSTANCE = new ApiExceptionResolver();

    private ApiExceptionResolver() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(ApiException apiException) {
        return AccountMergeFragment.isAlreadyBound(apiException);
    }
}
