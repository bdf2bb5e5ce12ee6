package com.meituan.passport.permission;

import rx.functions.Func2;

/**
 * Deferred bind-mobile code verification. At call time the first argument becomes da and the
 * second becomes yodaToken; both must be strings or a cast exception is thrown.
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
    public Object call(Object first, Object second) {
        return AccountRequests.bindMobileVerifyCall(newMobile, bindToken, actionInfo, tag, (String) first, (String) second);
    }
}
