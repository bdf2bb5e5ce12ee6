/*
 * Shared stateless Func1 that maps each android.util.Pair through RxAppCompatActivity.access$3200
 * and returns that result.
 */
package com.meituan.passport;

import android.util.Pair;

import rx.functions.Func1;

final class RxActivityPairMapper implements Func1 {
    private static final RxActivityPairMapper instance = new RxActivityPairMapper();

    private RxActivityPairMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // An item that is not a Pair makes the cast throw.
        return com.meituan.passport.RxAppCompatActivity.access$3200((Pair)o);
    }
}
