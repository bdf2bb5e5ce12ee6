/*
 * Shared stateless Func1 that maps each String through the static UserCenter.parseToken.
 */
package com.meituan.passport;

import rx.functions.Func1;

final class UserCenterTokenFunc2 implements Func1 {
    private static final UserCenterTokenFunc2 instance = new UserCenterTokenFunc2();

    private UserCenterTokenFunc2() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // An item that is not a String makes the cast throw.
        return UserCenter.parseToken((String) obj);
    }
}
