/*
 * Two-argument combiner, fit for combineLatest or zip, that turns a pair of Booleans into an
 * Integer via BindPhoneActivity.visibilityIfBoth. It is shared as one stateless instance.
 */
package com.meituan.passport;

import rx.functions.Func2;

final class BooleanPairCombiner implements Func2<Boolean, Boolean, Integer> {
    private static final BooleanPairCombiner INSTANCE = new BooleanPairCombiner();

    private BooleanPairCombiner() {
    }

    public static Func2<Boolean, Boolean, Integer> getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer call(Boolean bool, Boolean bool2) {
        return BindPhoneActivity.visibilityIfBoth(bool, bool2);
    }
}
