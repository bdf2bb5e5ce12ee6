/*
 * Filter predicate that passes only when no bound connection is still awaited, so the cached list
 * is published only after every connection has answered or timed out.
 */
package com.meituan.passport.sso;

import rx.functions.Func1;

final class NoPendingConnectionsFilter implements Func1 {
    private final SsoManager manager;

    private NoPendingConnectionsFilter(SsoManager manager) {
        this.manager = manager;
    }

    public static Func1 create(SsoManager manager) {
        return new NoPendingConnectionsFilter(manager);
    }

    @Override
    public Object call(Object o) {
        return manager.noPendingConnections((SSOInfo) o);
    }
}
