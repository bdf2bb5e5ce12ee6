/*
 * Maps CharSequence text to a String through BindPhoneActivity.textToStringSecond. It is a
 * stateless singleton, like its two siblings.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class CharSequenceFunc2 implements Func1<CharSequence, String> {
    private static final CharSequenceFunc2 INSTANCE = new CharSequenceFunc2();

    private CharSequenceFunc2() {
    }

    public static Func1<CharSequence, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String call(CharSequence charSequence) {
        return BindPhoneActivity.textToStringSecond(charSequence);
    }
}
