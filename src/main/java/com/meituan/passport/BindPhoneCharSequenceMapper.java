/*
 * Casts each item to CharSequence and returns whatever BindPhoneActivity.access$3400 gives for it,
 * through one shared stateless Func1.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class BindPhoneCharSequenceMapper implements Func1 {
    private static final BindPhoneCharSequenceMapper instance = new BindPhoneCharSequenceMapper();

    private BindPhoneCharSequenceMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // An item that is not a CharSequence makes the cast throw before the call is made.
        return com.meituan.passport.BindPhoneActivity.access$3400((CharSequence)o);
    }
}
