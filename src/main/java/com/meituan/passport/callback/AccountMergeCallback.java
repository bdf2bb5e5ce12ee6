/*
 * Passes a successful User result to AccountMergeLauncher.mergeAccount with 200 as the third
 * argument, from either a fragment or an activity host. It does nothing once that host is gone: a
 * detached fragment, a finishing activity or a collected reference.
 */
package com.meituan.passport.callback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.accountmerge.AccountMergeLauncher;
import com.meituan.passport.pojo.User;

public class AccountMergeCallback extends WeakContextCallback<User> {
    public AccountMergeCallback(Fragment fragment) {
        super(fragment);
    }

    public AccountMergeCallback(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void onFragmentSuccess(User user, Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            AccountMergeLauncher.mergeAccount(user, fragment.getActivity(), 200);
        }
    }

    @Override
    protected void onActivitySuccess(User user, FragmentActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            AccountMergeLauncher.mergeAccount(user, activity, 200);
        }
    }
}
