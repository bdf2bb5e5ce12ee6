package com.meituan.passport.errorchain.rx;

import com.meituan.passport.api.AccountApi;

import rx.functions.Func2;

/**
 * Adapts a two-argument Rx call into a share login for a fixed type; both arguments must be
 * Strings, the first the login parameter and the second the token.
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
    public Object call(Object param1, Object param2) {
        String param = (String) param1;
        String token = (String) param2;

        return ShareLoginErrorHandler.shareLogin(api, type, param, token);
    }
}
