package com.meituan.passport.dialogs;

import com.meituan.passport.api.CaptchaApi;
import com.meituan.passport.core.UuidProvider;

import rx.functions.Func1;

/**
 * Func1 that binds a UuidProvider and a CaptchaApi, then for each element calls
 * CaptchaDialogFragment.validateCaptcha with both of them and the element itself.
 */
final class CaptchaValidationFunc implements Func1 {
    private final UuidProvider request;
    private final CaptchaApi api;

    private CaptchaValidationFunc(UuidProvider request, CaptchaApi api) {
        this.request = request;
        this.api = api;
    }

    public static Func1 create(UuidProvider request, CaptchaApi api) {
        return new CaptchaValidationFunc(request, api);
    }

    @Override
    public Object call(Object args1) {
        // The element is passed as a plain Object with no cast, so any value, null included,
        // reaches validateCaptcha unchanged.
        return CaptchaDialogFragment.validateCaptcha(request, api, args1);
    }

}
