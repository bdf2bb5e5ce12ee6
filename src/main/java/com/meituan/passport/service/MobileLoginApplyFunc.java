package com.meituan.passport.service;

import rx.functions.Func2;

/**
 * Carries loginType and rememberLogin into the apply request. The chain supplies the fingerprint
 * and uuid as its two Strings.
 */
final class MobileLoginApplyFunc implements Func2 {
    private final MobileLoginService service;
    private final int loginType;
    private final boolean rememberLogin;

    private MobileLoginApplyFunc(MobileLoginService service, int loginType, boolean rememberLogin) {
        this.service = service;
        this.loginType = loginType;
        this.rememberLogin = rememberLogin;
    }

    public static Func2 create(MobileLoginService service, int loginType, boolean rememberLogin) {
        return new MobileLoginApplyFunc(service, loginType, rememberLogin);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return service.applyMobileLogin(loginType, rememberLogin, (String) fingerprint, (String) uuid);
    }
}
