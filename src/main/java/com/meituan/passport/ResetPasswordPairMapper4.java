/*
 * Shared stateless Func1 that maps each android.util.Pair through
 * ResetPasswordFragment.access$5000 and returns that result.
 */
package com.meituan.passport;

import android.util.Pair;

import rx.functions.Func1;

final class ResetPasswordPairMapper4 implements Func1 {
    private static final com.meituan.passport.ResetPasswordPairMapper4 instance = new com.meituan.passport.ResetPasswordPairMapper4();

    private ResetPasswordPairMapper4() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // A non-Pair item throws ClassCastException, and the Pair's contents are checked only by
        // the called method.
        return com.meituan.passport.ResetPasswordFragment.access$5000((Pair) o);
    }
}
