/*
 * Shared stateless Func2 that combines a Void signal with an android.util.Pair through
 * ResetPasswordFragment.selectPairD.
 */
package com.meituan.passport;

import android.util.Pair;

import rx.functions.Func2;

final class ResetPasswordVoidPairMapper3 implements Func2 {
    private static final ResetPasswordVoidPairMapper3 instance = new ResetPasswordVoidPairMapper3();

    private ResetPasswordVoidPairMapper3() {
    }

    public static Func2 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o, Object o1) {
        // The first argument can only be null, since Void has no instances, and the second must be
        // a Pair or null.
        return com.meituan.passport.ResetPasswordFragment.selectPairD((Void)o, (Pair)o1);
    }
}
