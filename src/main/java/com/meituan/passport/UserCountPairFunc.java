/*
 * Zips a User and an Integer into an android.util.Pair, the input type ActivityPairAction
 * consumes. It has no state, so one instance is shared.
 */
package com.meituan.passport;

import android.util.Pair;

import com.meituan.passport.pojo.User;

import rx.functions.Func2;

final class UserCountPairFunc implements Func2<User, Integer, Pair<User, Integer>> {
    private static final UserCountPairFunc INSTANCE = new UserCountPairFunc();

    private UserCountPairFunc() {
    }

    public static Func2<User, Integer, Pair<User, Integer>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Pair<User, Integer> call(User user, Integer num) {
        return new Pair<>(user, num);
    }
}
