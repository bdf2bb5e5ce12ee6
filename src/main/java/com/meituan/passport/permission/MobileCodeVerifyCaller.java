package com.meituan.passport.permission;

import rx.functions.Func2;

/**
 * Submits the verified code of the bind step.
 */
final class MobileCodeVerifyCaller implements Func2 {
    private final String bindToken;
    private final String da;
    private final String verifyToken;
    private final String actionInfo;
    private final String tag;

    private MobileCodeVerifyCaller(String bindToken, String da, String verifyToken, String actionInfo, String tag) {
        this.bindToken = bindToken;
        this.da = da;
        this.verifyToken = verifyToken;
        this.actionInfo = actionInfo;
        this.tag = tag;
    }

    public static Func2 of(String bindToken, String da, String verifyToken, String actionInfo, String tag) {
        return new MobileCodeVerifyCaller(bindToken, da, verifyToken, actionInfo, tag);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return AccountRequests.resetPasswordCall(bindToken, da, verifyToken, actionInfo, tag, (String) fingerprint, (String) uuid);
    }
}
