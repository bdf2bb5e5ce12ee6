/*
 * Rx action bound to one Subscriber. UserLockManager.subscribeLock uses it to pass errors from the
 * dialog observable to the inner subscriber that concatMap created.
 */
package com.meituan.passport;

import rx.Subscriber;
import rx.functions.Action1;

final class ThrowableOnErrorAction implements Action1 { 

    private final Subscriber subscriber;

    private ThrowableOnErrorAction(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static Action1 create(Subscriber subscriber) {
        return new ThrowableOnErrorAction(subscriber);
    }

    @Override
    public void call(Object throwable) {
        subscriber.onError((Throwable) throwable);
    }
}
