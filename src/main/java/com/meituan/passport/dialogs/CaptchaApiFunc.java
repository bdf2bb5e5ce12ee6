/*
 * Wraps a CaptchaApi in a Func1, so each String emitted upstream becomes a call to
 * CaptchaDialogFragment.requestCaptcha with that api.
 */
package com.meituan.passport.dialogs;

import com.meituan.passport.api.CaptchaApi;

import rx.functions.Func1;

final class CaptchaApiFunc implements Func1 {

    private final CaptchaApi api;

    private CaptchaApiFunc(CaptchaApi api) {
        this.api = api;
    }

    public static Func1 create(CaptchaApi api) {
        return new CaptchaApiFunc(api);
    }

    @Override
    public Object call(Object args0) {
        // A non-String element fails here with ClassCastException.
        return CaptchaDialogFragment.requestCaptcha(api, (String) args0);
    }

}
