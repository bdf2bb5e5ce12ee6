/*
 * flatMap step that takes the Pair of Yoda callback codes and fingerprint and issues the verify
 * login request with the response and request codes, the user ticket from the held confirm data,
 * and the fingerprint.
 */
package com.meituan.passport.errorchain.rx;

import android.util.Pair;

import com.meituan.passport.api.AccountApi;
import com.meituan.passport.pojo.YodaConfirmData;

import rx.functions.Func1;

/**
 * 硬校验登录api请求方法
 */
final class VerifyLoginFunc implements Func1 {
    private final AccountApi api;
    private final YodaConfirmData data;

    private VerifyLoginFunc(AccountApi api, YodaConfirmData data){
        this.api = api;
        this.data = data;

    }
    public static Func1 create(AccountApi api, YodaConfirmData data){
        return new VerifyLoginFunc(api, data);
    }

    @Override
    public Object call(Object param) {
        Pair pair = (Pair)param;
        return YodaLoginHandler.verifyLogin(api, data, pair);
    }
}
