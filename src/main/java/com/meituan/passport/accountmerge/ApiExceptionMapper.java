/*
 * Stateless Func1 that maps an ApiException to the result of
 * AccountMergeFragment.isNotAlreadyBound. The single shared INSTANCE is returned to every caller.
 */
package com.meituan.passport.accountmerge;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class ApiExceptionMapper implements Func1<ApiException, Object> {
    private static final ApiExceptionMapper INSTANCE = new ApiExceptionMapper();

    private ApiExceptionMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(ApiException apiException) {
        return AccountMergeFragment.isNotAlreadyBound(apiException);
    }
}
