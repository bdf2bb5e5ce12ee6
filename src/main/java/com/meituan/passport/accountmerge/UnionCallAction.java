/*
 * Binds a host activity and request code, so that a later User emission can be passed with them to
 * AccountMergeLauncher.finishMergeForActivity.
 */
package com.meituan.passport.accountmerge;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.pojo.User;

import rx.functions.Action1;

final class UnionCallAction implements Action1 {
    private final FragmentActivity activity;
    private final int requestCode;

    private UnionCallAction(FragmentActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static Action1 create(FragmentActivity activity, int requestCode) {
        return new UnionCallAction(activity, requestCode);
    }

    @Override
    public void call(Object o) {
        // Each emission must be a User; anything else fails this cast.
        User user = (User) o;
        AccountMergeLauncher.finishMergeForActivity(activity, requestCode, user);
    }
}
