package com.meituan.passport.permission;

import rx.functions.Func2;

/**
 * Deferred bind-mobile code verification. At call time the first argument is the fingerprint and
 * the second the uuid; both must be strings or a cast exception is thrown.
 */
final class BindMobileVerifyCaller implements Func2 {
    private final String newMobile;
    private final String bindToken;
    private final String actionInfo;
    private final String tag;

    private BindMobileVerifyCaller(String newMobile, String bindToken, String actionInfo, String tag) {
        this.newMobile = newMobile;
        this.bindToken = bindToken;
        this.actionInfo = actionInfo;
        this.tag = tag;
    }

    public static Func2 of(String newMobile, String bindToken, String actionInfo, String tag) {
        return new BindMobileVerifyCaller(newMobile, bindToken, actionInfo, tag);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return AccountRequests.bindMobileVerifyCall(newMobile, bindToken, actionInfo, tag, (String) fingerprint, (String) uuid);
    }
}
