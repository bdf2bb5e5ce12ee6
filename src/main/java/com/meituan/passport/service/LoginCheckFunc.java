/*
 * Turns MobileRequestCodeService's login A/B test lookup into a Func2 of fingerprint and uuid.
 * Both arguments pass straight through, and the service's LoginABTest observable is returned.
 */
package com.meituan.passport.service;

import com.meituan.passport.pojo.LoginABTest;

import rx.Observable;
import rx.functions.Func2;

final class LoginCheckFunc implements Func2<String,String,Observable<LoginABTest>> {
    private final MobileRequestCodeService service;

    private LoginCheckFunc(MobileRequestCodeService service) {
    this.service = service;
    }

    public static Func2<String, String, Observable<LoginABTest>> create(MobileRequestCodeService service) {
        return new LoginCheckFunc(service);
    }

    @Override
    public Observable<LoginABTest> call(String fingerprint, String uuid) {
        // No values are bound here apart from the service.
        return service.fetchLoginABTest(fingerprint,uuid);
    }
}
