/*
 * Rx action bound to one Subscriber. It casts each emitted item to String and passes it to onNext,
 * relaying the lock result value to the lockUser subscriber.
 */
package com.meituan.passport;

import rx.Subscriber;
import rx.functions.Action1;

final class StringOnNextAction implements Action1 { 

    private final Subscriber subscriber;

    private StringOnNextAction(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static Action1 create(Subscriber subscriber) {
        return new StringOnNextAction(subscriber);
    }

    @Override
    public void call(Object string) {
        subscriber.onNext((String) string);
    }
}
