package com.meituan.passport.errorchain.rx;

import com.meituan.passport.api.AccountApi;

import rx.functions.Func2;

/**
 * Adapts a two-argument Rx call into a share login for a fixed type; both arguments must be
 * Strings, the first the fingerprint and the second the uuid.
 */
final class ApiStringPairFunc implements Func2 {
    private final AccountApi api;
    private final String type;

    private ApiStringPairFunc(AccountApi api, String type) {
        this.api = api;
        this.type = type;
    }

    public static Func2 create(AccountApi api, String type) {
        return new ApiStringPairFunc(api, type);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return ShareLoginErrorHandler.shareLogin(api, type, (String) fingerprint, (String) uuid);
    }
}
