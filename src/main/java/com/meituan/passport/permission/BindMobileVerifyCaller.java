package com.meituan.passport.permission;

import rx.functions.Func2;

/**
 * Deferred bind-mobile code verification. At call time the first argument is the fingerprint and
 * the second the uuid; both must be strings or a cast exception is thrown.
 */
final class BindMobileVerifyCaller implements Func2 {
    private final String newMobile;
    private final String bindToken;
    private final String requestCode;
    private final String responseCode;

    private BindMobileVerifyCaller(String newMobile, String bindToken, String requestCode, String responseCode) {
        this.newMobile = newMobile;
        this.bindToken = bindToken;
        this.requestCode = requestCode;
        this.responseCode = responseCode;
    }

    public static Func2 of(String newMobile, String bindToken, String requestCode, String responseCode) {
        return new BindMobileVerifyCaller(newMobile, bindToken, requestCode, responseCode);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return AccountRequests.bindMobileVerifyCall(newMobile, bindToken, requestCode, responseCode, (String) fingerprint, (String) uuid);
    }
}
