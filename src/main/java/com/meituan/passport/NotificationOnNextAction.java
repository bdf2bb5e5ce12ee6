/*
 * Rx action bound to one Subscriber. It forwards each Notification as an onNext item, so
 * materialized dialog events, errors included, reach the subscriber as values rather than as
 * terminal calls.
 */
package com.meituan.passport;

import rx.Notification;
import rx.Subscriber;
import rx.functions.Action1;

final class NotificationOnNextAction implements Action1 { 

    private final Subscriber subscriber;

    private NotificationOnNextAction(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static Action1 create(Subscriber subscriber) {
        return new NotificationOnNextAction(subscriber);
    }

    @Override
    public void call(Object notification) {
        subscriber.onNext((Notification) notification);
    }
}
