/*
 * Subscription hook that createLockObservable builds for each queued request. Each subscriber,
 * normally the inner one from concatMap, triggers owner.subscribeLock, so the dialog for the
 * captured params is shown only at that moment.
 */
package com.meituan.passport;

import rx.Observable;
import rx.Subscriber;

final class UserLockOnSubscribe implements Observable.OnSubscribe { 

    private final UserLockManager owner;
    private final UserLockManager.UserLockParams request;

    private UserLockOnSubscribe(UserLockManager owner, UserLockManager.UserLockParams request) {
        this.owner = owner;
        this.request = request;
    }

    public static Observable.OnSubscribe create(UserLockManager owner, UserLockManager.UserLockParams request) {
        return new UserLockOnSubscribe(owner, request);
    }

    @Override
    public void call(Object subscriber) {
        owner.subscribeLock(request, (Subscriber) subscriber);
    }
}
