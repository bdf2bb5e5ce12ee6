/*
 * Turns two Booleans into an Integer through BindPhoneActivity.combineBooleans. It has the same
 * signature as BooleanPairCombiner but calls a different method, so the two are not
 * interchangeable.
 */
package com.meituan.passport;

import rx.functions.Func2;

final class BooleanPairFunc implements Func2<Boolean, Boolean, Integer> {
    private static final BooleanPairFunc INSTANCE = new BooleanPairFunc();

    private BooleanPairFunc() {
    }

    public static Func2<Boolean, Boolean, Integer> getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer call(Boolean bool, Boolean bool2) {
        return BindPhoneActivity.combineBooleans(bool, bool2);
    }
}
