/*
 * Rx action fired by the two-second timer in SsoManager.createConnection; it reports the timer's
 * emitted value for one connection index so the manager can stop waiting for it.
 */
package com.meituan.passport.sso;

import rx.functions.Action1;

final class ConnectionTimeoutAction implements Action1 {
    private final SsoManager manager;
    private final int connectionIndex;

    private ConnectionTimeoutAction(SsoManager manager, int connectionIndex) {
        this.manager = manager;
        this.connectionIndex = connectionIndex;
    }

    public static Action1 create(SsoManager manager, int connectionIndex) {
        return new ConnectionTimeoutAction(manager, connectionIndex);
    }

    @Override
    public void call(Object timePassed) {
        manager.onBindFinished(connectionIndex, (Long) timePassed);
    }
}
