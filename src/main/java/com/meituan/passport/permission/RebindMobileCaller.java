package com.meituan.passport.permission;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.Mobile;

import rx.functions.Func2;

/**
 * Binds the signed-in account to the new, verified number.
 */
final class RebindMobileCaller implements Func2 {
    private final UserCenter userCenter;
    private final Mobile mobile;
    private final String bindToken;
    private final String actionInfo;
    private final String yodaToken;

    private RebindMobileCaller(UserCenter userCenter, Mobile mobile, String bindToken, String actionInfo, String yodaToken) {
        this.userCenter = userCenter;
        this.mobile = mobile;
        this.bindToken = bindToken;
        this.actionInfo = actionInfo;
        this.yodaToken = yodaToken;
    }

    public static Func2 of(UserCenter userCenter, Mobile mobile, String bindToken, String actionInfo, String yodaToken) {
        return new RebindMobileCaller(userCenter, mobile, bindToken, actionInfo, yodaToken);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return AccountRequests.rebindMobileCall(userCenter, mobile, bindToken, actionInfo, yodaToken, (String) fingerprint, (String) uuid);
    }
}
