/*
 * Predicate that turns CharSequence text into a Boolean via BindPhoneActivity.checkText. It is
 * shared as one stateless instance.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class CharSequenceMapper implements Func1<CharSequence, Boolean> {
    private static final CharSequenceMapper INSTANCE = new CharSequenceMapper();

    private CharSequenceMapper() {
    }

    public static Func1<CharSequence, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(CharSequence charSequence) {
        return BindPhoneActivity.checkText(charSequence);
    }
}
