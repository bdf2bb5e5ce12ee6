/*
 * Binds a login type and a check-only flag to PeaseRequestCodeService, so that a caller holding
 * only a Func2 of fingerprint and uuid can request the code.
 */
package com.meituan.passport.service;

import rx.Observable;
import rx.functions.Func2;

final class BoundLoginFunc implements Func2<String, String, Observable> {
    private final PeaseRequestCodeService service;
    private final int loginType;
    private final boolean checkOnly;

    private BoundLoginFunc(PeaseRequestCodeService service, int loginType, boolean checkOnly) {
        this.service = service;
        this.loginType = loginType;
        this.checkOnly = checkOnly;
    }

    public static Func2<String, String, Observable> create(PeaseRequestCodeService service, int loginType, boolean checkOnly) {
        return new BoundLoginFunc(service, loginType, checkOnly);
    }

    @Override
    public Observable call(String fingerprint, String uuid) {
        // Both bound values are passed unchanged on every call, together with the fingerprint and
        // uuid given at call time.
        return service.requestPeaseCode(loginType, checkOnly, fingerprint, uuid);
    }
}
