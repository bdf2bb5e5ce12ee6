package com.meituan.passport;

import com.meituan.passport.api.OpenApi;

import rx.functions.Func2;

/**
 * Combines two String values with fixed request arguments and issues requestResetPassword on the
 * bound fragment.
 */
final class ResetPasswordSubmitFunc implements Func2 {
    private final ResetPasswordFragment fragment;
    private final OpenApi api;
    private final String firstValue;
    private final CharSequence sequence;
    private final String secondValue;

    /**
     * The api, the two String values and the sequence are fixed when the function is built; only
     * the last two arguments vary per call.
     */
    private ResetPasswordSubmitFunc(ResetPasswordFragment fragment, OpenApi api, String firstValue, CharSequence sequence, String secondValue) {
        this.fragment = fragment;
        this.api = api;
        this.firstValue = firstValue;
        this.sequence = sequence;
        this.secondValue = secondValue;
    }

    public static Func2 create(ResetPasswordFragment fragment, OpenApi api, String firstValue, CharSequence sequence, String secondValue) {
        return new ResetPasswordSubmitFunc(fragment, api, firstValue, sequence, secondValue);
    }

    @Override
    public Object call(Object o, Object o1) {
        // Argument order is firstValue, sequence, secondValue, then o and o1; both combined values
        // must be Strings, or the cast throws.
        return fragment.requestResetPassword(api, firstValue, sequence, secondValue, (String) o, (String) o1);
    }
}
