package com.meituan.passport;

import com.meituan.passport.api.OpenApi;

import rx.functions.Func2;

/**
 * Combines the fingerprint and uuid with fixed request arguments and issues requestResetPassword
 * on the bound fragment.
 */
final class ResetPasswordSubmitFunc implements Func2 {
    private final ResetPasswordFragment fragment;
    private final OpenApi api;
    private final String user;
    private final CharSequence password;
    private final String code;

    /**
     * The api, the user, the password and the code are fixed when the function is built; only
     * the last two arguments vary per call.
     */
    private ResetPasswordSubmitFunc(ResetPasswordFragment fragment, OpenApi api, String user, CharSequence password, String code) {
        this.fragment = fragment;
        this.api = api;
        this.user = user;
        this.password = password;
        this.code = code;
    }

    public static Func2 create(ResetPasswordFragment fragment, OpenApi api, String user, CharSequence password, String code) {
        return new ResetPasswordSubmitFunc(fragment, api, user, password, code);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        // Argument order is user, password, code, then the fingerprint and uuid; both combined values
        // must be Strings, or the cast throws.
        return fragment.requestResetPassword(api, user, password, code, (String) fingerprint, (String) uuid);
    }
}
