/*
 * Rx function that takes a String argument and returns ShareLoginErrorHandler.fetchUser's result
 * for the held AccountApi; a non-String argument fails with ClassCastException.
 */
package com.meituan.passport.errorchain.rx;

import com.meituan.passport.api.AccountApi;

import rx.functions.Func1;

final class ApiStringFunc implements Func1 {
    private final AccountApi api;

    private ApiStringFunc (AccountApi api){
        this.api = api;
    }
    public static Func1 create(AccountApi api){
        return new ApiStringFunc(api);
    }
    @Override
    public Object call(Object param) {
        String paramStr = (String)param;

        return ShareLoginErrorHandler.fetchUser(api, paramStr);
    }
}
