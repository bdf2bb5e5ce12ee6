package com.meituan.passport.service;

import com.meituan.passport.core.AppInfo;

import rx.functions.Func2;

/**
 * Binds AppInfo to the sign-up request. The chain's two Strings are the fingerprint and uuid.
 */
final class MobileSignUpFunc implements Func2 {
    private final MobileSignUpService service;
    private final AppInfo city;

    private MobileSignUpFunc(MobileSignUpService service, AppInfo city) {
        this.service = service;
        this.city = city;
    }

    public static Func2 create(MobileSignUpService service, AppInfo city) {
        return new MobileSignUpFunc(service, city);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return service.mobileSignUp(city, (String) fingerprint, (String) uuid);
    }
}
