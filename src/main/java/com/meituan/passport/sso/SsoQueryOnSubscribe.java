/*
 * OnSubscribe hook for the discovery observable: on subscription, it has the manager query the
 * package manager for services matching the held intent and emit the resulting intent list to that
 * subscriber.
 */
package com.meituan.passport.sso;

import android.content.Intent;

import rx.Observable;
import rx.Subscriber;

final class SsoQueryOnSubscribe implements Observable.OnSubscribe {
    private final SsoManager manager;
    private final Intent intent;

    private SsoQueryOnSubscribe(SsoManager manager, Intent intent) {
        this.manager = manager;
        this.intent = intent;
    }

    public static Observable.OnSubscribe create(SsoManager manager, Intent intent) {
        return new SsoQueryOnSubscribe(manager, intent);
    }

    @Override
    public void call(Object subscriber) {
        manager.queryAndEmit(intent, (Subscriber) subscriber);
    }
}
