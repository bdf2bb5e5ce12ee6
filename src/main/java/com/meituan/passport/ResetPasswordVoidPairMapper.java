/*
 * Shared stateless Func2 that combines a Void signal with an android.util.Pair through
 * ResetPasswordFragment.selectPairF.
 */
package com.meituan.passport;

import android.util.Pair;

import rx.functions.Func2;

final class ResetPasswordVoidPairMapper implements Func2 {
    private static final ResetPasswordVoidPairMapper instance = new ResetPasswordVoidPairMapper();

    private ResetPasswordVoidPairMapper() {
    }

    public static Func2 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o, Object o1) {
        // The first argument can only be null, since Void has no instances, and the second must be
        // a Pair or null.
        return com.meituan.passport.ResetPasswordFragment.selectPairF((Void)o, (Pair)o1);
    }
}
