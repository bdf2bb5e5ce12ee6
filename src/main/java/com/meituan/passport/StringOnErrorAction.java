/*
 * Rx action bound to one Subscriber. It casts each input to Throwable and passes it to onError,
 * relaying lockResult failures to the lockUser subscriber.
 */
package com.meituan.passport;

import rx.Subscriber;
import rx.functions.Action1;

final class StringOnErrorAction implements Action1 { 

    private final Subscriber subscriber;

    private StringOnErrorAction(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static Action1 create(Subscriber subscriber) {
        return new StringOnErrorAction(subscriber);
    }

    @Override
    public void call(Object throwable) {
        subscriber.onError((Throwable) throwable);
    }
}
