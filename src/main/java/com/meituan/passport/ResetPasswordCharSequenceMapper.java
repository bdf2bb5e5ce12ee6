package com.meituan.passport;

import rx.functions.Func1;

/**
 * Stateless function for an Rx chain that hands each CharSequence to
 * ResetPasswordFragment.alwaysTrue; one shared instance is enough.
 */
final class ResetPasswordCharSequenceMapper implements Func1 {
    private static final ResetPasswordCharSequenceMapper instance = new ResetPasswordCharSequenceMapper();

    private ResetPasswordCharSequenceMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // The cast fails with ClassCastException if the stream carries anything other than a
        // CharSequence.
        return com.meituan.passport.ResetPasswordFragment.alwaysTrue((CharSequence)o);
    }
}
