/*
 * Rx action that hands a discovered list of service intents to the manager, which binds each one
 * and tracks it as pending.
 */
package com.meituan.passport.sso;

import android.content.Intent;

import java.util.List;

import rx.functions.Action1;

final class BindServicesAction implements Action1 {
    private final SsoManager manager;

    private BindServicesAction(SsoManager manager) {
        this.manager = manager;
    }

    public static Action1 create(SsoManager manager) {
        return new BindServicesAction(manager);
    }

    @Override
    public void call(Object intents) {
        manager.bindServices((List<Intent>) intents);
    }
}
