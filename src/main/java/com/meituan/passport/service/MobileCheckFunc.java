/*
 * Wraps a MobileCheckService and a UserCenter as an RxJava Func2 so they can be passed to
 * RxSubscriptions.wrap. Each call forwards its two arguments, cast to String as fingerprint and
 * uuid, to requestNewMobileConfirm.
 */
package com.meituan.passport.service;

import com.meituan.passport.UserCenter;

import rx.functions.Func2;

final class MobileCheckFunc implements Func2 {
    private final MobileCheckService owner;
    private final UserCenter center;

    private MobileCheckFunc(MobileCheckService mobileCheckService, UserCenter userCenter) {
        this.owner = mobileCheckService;
        this.center = userCenter;
    }

    public static Func2 create(MobileCheckService mobileCheckService, UserCenter userCenter) {
        return new MobileCheckFunc(mobileCheckService, userCenter);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        // Both arguments must be String or null, or the casts throw ClassCastException.
        return owner.requestNewMobileConfirm(center, (String) fingerprint, (String) uuid);
    }
}
