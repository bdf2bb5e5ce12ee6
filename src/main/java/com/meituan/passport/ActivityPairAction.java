/*
 * Consumes User and Integer pairs, such as those UserCountPairFunc builds, and forwards each pair
 * with the captured BindPhoneActivity to the static handleUserPair.
 */
package com.meituan.passport;

import android.util.Pair;

import com.meituan.passport.pojo.User;

import rx.functions.Action1;

final class ActivityPairAction implements Action1<Pair<User, Integer>> {
    private final BindPhoneActivity activity;

    private ActivityPairAction(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    public static Action1<Pair<User, Integer>> create(BindPhoneActivity bindPhoneActivity) {
        return new ActivityPairAction(bindPhoneActivity);
    }

    /**
     * The pair is passed on as received, with no unpacking or null check here.
     */
    @Override
    public void call(Pair<User, Integer> pair) {
        BindPhoneActivity.handleUserPair(this.activity, pair);
    }
}
