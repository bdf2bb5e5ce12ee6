/*
 * Binds an activity and a request code into an Action1, so that each User a stream emits is handed
 * with both to AccountMergeLauncher.finishMergeForActivity. The action holds the activity for as
 * long as whoever subscribed it keeps the action.
 */
package com.meituan.passport.accountmerge;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.pojo.User;

import rx.functions.Action1;

/**
 * When the merge is done, signs the merged user in and closes the screen with the request code.
 */
final class FinishMergeAction implements Action1<User> {
    private final FragmentActivity activity;
    private final int requestCode;

    private FinishMergeAction(FragmentActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static Action1<User> create(FragmentActivity activity, int requestCode) {
        return new FinishMergeAction(activity, requestCode);
    }

    @Override
    public void call(User user) {
        AccountMergeLauncher.finishMergeForActivity(activity, requestCode, user);
    }
}
