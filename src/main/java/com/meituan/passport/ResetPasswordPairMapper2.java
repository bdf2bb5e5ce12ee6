/*
 * Shared stateless Func1 that maps each android.util.Pair through
 * ResetPasswordFragment.isOutOfRange.
 */
package com.meituan.passport;

import android.util.Pair;

import rx.functions.Func1;

final class ResetPasswordPairMapper2 implements Func1 {
    private static final ResetPasswordPairMapper2 instance = new ResetPasswordPairMapper2();

    private ResetPasswordPairMapper2() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // A non-Pair item throws ClassCastException, and the Pair's contents are checked only by
        // the called method.
        return com.meituan.passport.ResetPasswordFragment.isOutOfRange((Pair)o);
    }
}
