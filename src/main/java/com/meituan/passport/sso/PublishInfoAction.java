/*
 * Final Rx action of the verification chain; it tells the manager to emit its whole cached SSOInfo
 * list to observers.
 */
package com.meituan.passport.sso;

import rx.functions.Action1;

final class PublishInfoAction implements Action1 {
    private final SsoManager manager;

    private PublishInfoAction(SsoManager manager) {
        this.manager = manager;
    }

    public static Action1 create(SsoManager manager) {
        return new PublishInfoAction(manager);
    }

    @Override
    public void call(Object o) {
        manager.publish((SSOInfo) o);
    }
}
