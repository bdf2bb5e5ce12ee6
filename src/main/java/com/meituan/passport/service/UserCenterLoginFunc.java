/*
 * An Rx Func2 that binds a UserCenter to MobileCheckService.requestNewMobileCheck, casting the
 * chain's two arguments to the fingerprint and uuid strings and returning that method's result.
 */
package com.meituan.passport.service;

import com.meituan.passport.UserCenter;

import rx.functions.Func2;

final class UserCenterLoginFunc implements Func2 {
    private final MobileCheckService service;
    private final UserCenter userCenter;

    private UserCenterLoginFunc(MobileCheckService service, UserCenter userCenter) {
        this.service = service;
        this.userCenter = userCenter;
    }

    public static Func2 create(MobileCheckService service, UserCenter userCenter) {
        return new UserCenterLoginFunc(service, userCenter);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return service.requestNewMobileCheck(userCenter, (String) fingerprint, (String) uuid);
    }
}
