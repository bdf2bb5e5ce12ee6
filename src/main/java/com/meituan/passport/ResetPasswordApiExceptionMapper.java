/*
 * Casts each item to ApiException and maps it through ResetPasswordFragment.access$3400, using one
 * shared stateless Func1.
 */
package com.meituan.passport;

import com.meituan.passport.exception.ApiException;

import rx.functions.Func1;

final class ResetPasswordApiExceptionMapper implements Func1 {
    private static final ResetPasswordApiExceptionMapper instance = new ResetPasswordApiExceptionMapper();

    private ResetPasswordApiExceptionMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // Items that are not ApiException instances make the cast throw ClassCastException before
        // the call.
        return com.meituan.passport.ResetPasswordFragment.access$3400((ApiException)o);
    }
}
