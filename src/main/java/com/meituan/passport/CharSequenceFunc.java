/*
 * Maps CharSequence text to a String through BindPhoneActivity.textToString, using one shared
 * stateless instance.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class CharSequenceFunc implements Func1<CharSequence, String> {
    private static final CharSequenceFunc INSTANCE = new CharSequenceFunc();

    private CharSequenceFunc() {
    }

    public static Func1<CharSequence, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String call(CharSequence charSequence) {
        return BindPhoneActivity.textToString(charSequence);
    }
}
