/*
 * Mapper passed to concatMap in UserLockManager. Each UserLockParams pushed into the requests
 * subject becomes a deferred dialog observable from owner.createLockObservable.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class UserLockRequestFunc implements Func1 { 

    private final UserLockManager owner;

    private UserLockRequestFunc(UserLockManager owner) {
        this.owner = owner;
    }

    public static Func1 create(UserLockManager owner) {
        return new UserLockRequestFunc(owner);
    }

    @Override
    public Object call(Object userLockParams) {
        return owner.createLockObservable((UserLockManager.UserLockParams) userLockParams);
    }
}
