/*
 * Func1 tied to one UserCenter that maps each String through that instance's applyToken.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class UserCenterStringFunc implements Func1 {
    private final UserCenter center;

    private UserCenterStringFunc(UserCenter userCenter) {
        this.center = userCenter;
    }

    public static Func1 create(UserCenter userCenter) {
        return new UserCenterStringFunc(userCenter);
    }

    @Override
    public Object call(Object obj) {
        // An item that is neither a String nor null makes the cast throw ClassCastException.
        return this.center.applyToken((String) obj);
    }
}
