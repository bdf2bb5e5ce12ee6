/*
 * Two-argument function holding a service token. It forwards the token, followed by its two string
 * arguments, to SsoManager.shareLogin, which returns the account API share-login observable.
 */
package com.meituan.passport.sso;

import rx.functions.Func2;

final class ShareLoginFunc implements Func2 {
    private final SsoManager manager;
    private final String token;

    private ShareLoginFunc(SsoManager manager, String token) {
        this.manager = manager;
        this.token = token;
    }

    public static Func2 create(SsoManager manager, String token) {
        return new ShareLoginFunc(manager, token);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return manager.shareLogin(token, (String) fingerprint, (String) uuid);
    }
}
