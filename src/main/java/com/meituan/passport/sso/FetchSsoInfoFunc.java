/*
 * Rx mapping step that turns a token into the manager's share-login request observable, used by
 * flatMap in SsoManager.verifyToken.
 */
package com.meituan.passport.sso;

import rx.functions.Func1;

final class FetchSsoInfoFunc implements Func1 {
    private final SsoManager manager;

    private FetchSsoInfoFunc(SsoManager manager) {
        this.manager = manager;
    }

    public static Func1 create(SsoManager manager) {
        return new FetchSsoInfoFunc(manager);
    }

    @Override
    public Object call(Object o) {
        return manager.fetchSsoInfo((String) o);
    }
}
