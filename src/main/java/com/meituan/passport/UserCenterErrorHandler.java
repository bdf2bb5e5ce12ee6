/*
 * Action1 tied to one UserCenter that hands each emitted String to UserCenter.access$3800 with
 * that instance.
 */
package com.meituan.passport;

import rx.functions.Action1;

final class UserCenterErrorHandler implements Action1 {
    private final UserCenter center;

    private UserCenterErrorHandler(UserCenter userCenter) {
        this.center = userCenter;
    }

    public static Action1 create(UserCenter userCenter) {
        return new UserCenterErrorHandler(userCenter);
    }

    @Override
    public void call(Object obj) {
        // An item that is neither a String nor null makes the cast throw.
        UserCenter.access$3800(this.center, (String) obj);
    }
}
