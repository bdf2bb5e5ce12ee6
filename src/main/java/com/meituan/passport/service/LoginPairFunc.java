/*
 * Wraps MobileRequestCodeService's page data fetch as a Func2 of fingerprint and uuid, passing
 * both arguments through unchanged and returning the service's observable as it is.
 */
package com.meituan.passport.service;

import rx.Observable;
import rx.functions.Func2;

final class LoginPairFunc implements Func2<String, String, Observable> {
    private final MobileRequestCodeService service;

    private LoginPairFunc(MobileRequestCodeService service) {
        this.service = service;
    }

    public static Func2<String, String, Observable> create(MobileRequestCodeService service) {
        return new LoginPairFunc(service);
    }

    @Override
    public Observable call(String fingerprint, String uuid) {
        return service.fetchPageData(fingerprint,uuid);
    }
}
