/*
 * Func1 tied to one UserCenter that maps each String through that instance's mapToken.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class UserCenterTokenFunc implements Func1 {
    private final UserCenter center;

    private UserCenterTokenFunc(UserCenter userCenter) {
        this.center = userCenter;
    }

    public static Func1 create(UserCenter userCenter) {
        return new UserCenterTokenFunc(userCenter);
    }

    @Override
    public Object call(Object obj) {
        // An item that is neither a String nor null makes the cast throw ClassCastException.
        return this.center.mapToken((String) obj);
    }
}
