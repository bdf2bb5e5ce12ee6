/*
 * Four-input combiner that reduces four Booleans to one via BindPhoneActivity.allTrue, which fits
 * a combineLatest over four streams. It has no state and one shared instance.
 */
package com.meituan.passport;

import rx.functions.Func4;

final class FourBooleanCombiner implements Func4<Boolean, Boolean, Boolean, Boolean, Boolean> {
    private static final FourBooleanCombiner INSTANCE = new FourBooleanCombiner();

    private FourBooleanCombiner() {
    }

    public static Func4<Boolean, Boolean, Boolean, Boolean, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(Boolean bool, Boolean bool2, Boolean bool3, Boolean bool4) {
        return BindPhoneActivity.allTrue(bool, bool2, bool3, bool4);
    }
}
