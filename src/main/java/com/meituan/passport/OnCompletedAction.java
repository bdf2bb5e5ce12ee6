/*
 * Rx action bound to one Subscriber that calls its onCompleted. UserLockManager.subscribeLock uses
 * it to end the inner subscriber when the dialog observable completes.
 */
package com.meituan.passport;

import rx.Subscriber;
import rx.functions.Action0;

final class OnCompletedAction implements Action0 { 

    private final Subscriber subscriber;

    private OnCompletedAction(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static Action0 create(Subscriber subscriber) {
        return new OnCompletedAction(subscriber);
    }

    @Override
    public void call() {
        subscriber.onCompleted();
    }
}
