/*
 * A stateless Func1 shared through one static instance that casts each item to a raw Pair and
 * returns ResetPasswordFragment.isValidPasswordPair for it.
 */
package com.meituan.passport;

import android.util.Pair;

import rx.functions.Func1;

final class ResetPasswordPairFunc implements Func1 {

    private static final ResetPasswordPairFunc INSTANCE = new ResetPasswordPairFunc();

    private ResetPasswordPairFunc() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ResetPasswordFragment.isValidPasswordPair((Pair) o);
    }
}
