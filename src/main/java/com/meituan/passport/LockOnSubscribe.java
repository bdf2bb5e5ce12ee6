/*
 * Subscription hook behind UserLockManager.lockUser. Every subscriber triggers
 * owner.lockAndSubscribe with the params captured at creation, so nothing is queued until someone
 * subscribes, and a second subscriber queues the request again.
 */
package com.meituan.passport;

import rx.Observable;
import rx.Subscriber;

final class LockOnSubscribe implements Observable.OnSubscribe { 

    private final UserLockManager owner;
    private final UserLockManager.UserLockParams request;

    private LockOnSubscribe(UserLockManager owner, UserLockManager.UserLockParams request) {
        this.owner = owner;
        this.request = request;
    }

    public static Observable.OnSubscribe create(UserLockManager owner, UserLockManager.UserLockParams request) {
        return new LockOnSubscribe(owner, request);
    }

    @Override
    public void call(Object subscriber) {
        owner.lockAndSubscribe(request, (Subscriber) subscriber);
    }
}
