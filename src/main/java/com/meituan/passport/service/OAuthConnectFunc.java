/*
 * Packs an OAuthResult and the new-user-password flag into an RxJava Func2 for
 * RxSubscriptions.wrap. Each call casts its two arguments to String as fingerprint and uuid, then
 * returns the Observable from OAuthLoginService.connectOAuth.
 */
package com.meituan.passport.service;

import com.meituan.passport.pojo.OAuthResult;

import rx.functions.Func2;

final class OAuthConnectFunc implements Func2 {
    private final OAuthResult result;
    private final boolean confirm;

    private OAuthConnectFunc(OAuthResult oAuthLoginResult, boolean setNewUserPassword) {
        this.result = oAuthLoginResult;
        this.confirm = setNewUserPassword;
    }

    public static Func2 create(OAuthResult oAuthLoginResult, boolean setNewUserPassword) {
        return new OAuthConnectFunc(oAuthLoginResult, setNewUserPassword);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return OAuthLoginService.connectOAuth(result, confirm, (String) fingerprint, (String) uuid);
    }
}
