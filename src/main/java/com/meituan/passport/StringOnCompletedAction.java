/*
 * Rx action bound to one Subscriber. UserLockManager.lockAndSubscribe uses it to pass completion
 * of the shared lockResult stream on to the lockUser subscriber.
 */
package com.meituan.passport;

import rx.Subscriber;
import rx.functions.Action0;

final class StringOnCompletedAction implements Action0 { 

    private final Subscriber subscriber;

    private StringOnCompletedAction(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static Action0 create(Subscriber subscriber) {
        return new StringOnCompletedAction(subscriber);
    }

    @Override
    public void call() {
        subscriber.onCompleted();
    }
}
