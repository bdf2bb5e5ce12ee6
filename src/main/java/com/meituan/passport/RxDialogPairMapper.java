/*
 * Shared stateless Func1 that maps each android.util.Pair through RxDialogFragment.access$3400.
 */
package com.meituan.passport;

import android.util.Pair;

import rx.functions.Func1;

final class RxDialogPairMapper implements Func1 {
    private static final RxDialogPairMapper instance = new RxDialogPairMapper();

    private RxDialogPairMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // An item that is not a Pair makes the cast throw.
        return RxDialogFragment.access$3400((Pair)o);
    }
}
