/*
 * Maps CharSequence text to a String through BindPhoneActivity.textToStringThird. One stateless
 * instance is shared by every caller.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class CharSequenceFunc3 implements Func1<CharSequence, String> {
    private static final CharSequenceFunc3 INSTANCE = new CharSequenceFunc3();

    private CharSequenceFunc3() {
    }

    public static Func1<CharSequence, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String call(CharSequence charSequence) {
        return BindPhoneActivity.textToStringThird(charSequence);
    }
}
