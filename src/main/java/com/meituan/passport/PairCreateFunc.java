/*
 * A stateless Func2 shared through one static instance that combines two CharSequence items into
 * an android.util.Pair, keeping their order.
 */
package com.meituan.passport;

import android.util.Pair;

import rx.functions.Func2;

final class PairCreateFunc implements Func2 {

    private static final PairCreateFunc INSTANCE = new PairCreateFunc();

    private PairCreateFunc() {
    }

    public static Func2 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o, Object o2) {
        return new Pair<CharSequence, CharSequence>((CharSequence) o, (CharSequence) o2);
    }
}
