/*
 * An Rx Func1 that captures an API, a mobile number and a password at creation. It adds each
 * incoming item, cast to CharSequence, as the fourth argument to resetPasswordNotifications on the
 * held fragment and returns that result.
 */
package com.meituan.passport;

import com.meituan.passport.api.OpenApi;

import rx.functions.Func1;

final class ResetPasswordCallFunc implements Func1 {

    private final ResetPasswordFragment fragment;
    private final OpenApi api;
    private final String mobile;
    private final String password;

    private ResetPasswordCallFunc(ResetPasswordFragment fragment, OpenApi api, String mobile, String password) {
        this.fragment = fragment;
        this.api = api;
        this.mobile = mobile;
        this.password = password;
    }

    public static Func1 create(ResetPasswordFragment fragment, OpenApi api, String mobile, String password) {
        return new ResetPasswordCallFunc(fragment, api, mobile, password);
    }

    @Override
    public Object call(Object o) {
        // The captured values are final, so every emission from one instance is sent with the same
        // api, mobile and password.
        return fragment.resetPasswordNotifications(api, mobile, password, (CharSequence) o);
    }
}
