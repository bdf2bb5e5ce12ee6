package com.meituan.passport.service;

import com.meituan.passport.UserCenter;

import rx.functions.Func2;

/**
 * Turns the chain's (fingerprint, uuid) String pair into the risk-check request for the held user.
 */
final class RiskCheckFunc implements Func2 {
    private final UserCenter userCenter;

    private RiskCheckFunc(UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    public static Func2 create(UserCenter userCenter) {
        return new RiskCheckFunc(userCenter);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return RiskCheckService.riskCheck(userCenter, (String) fingerprint, (String) uuid);
    }
}
