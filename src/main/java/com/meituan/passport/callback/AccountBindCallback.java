/*
 * Passes a successful account-bind User to AccountMergeLauncher.mergeAccount with 300 as the third
 * argument. It does so only while the host fragment is still added to its activity.
 */
package com.meituan.passport.callback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.accountmerge.AccountMergeLauncher;
import com.meituan.passport.pojo.User;

public class AccountBindCallback extends WeakContextCallback<User> {
    public AccountBindCallback(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected void onFragmentSuccess(User user, Fragment fragment) {
        // The fragment is held weakly, so it may already have been collected; null is checked
        // before isAdded.
        if (fragment != null && fragment.isAdded()) {
            AccountMergeLauncher.mergeAccount(user, fragment.getActivity(), 300);
        }
    }

    @Override
    protected void onActivitySuccess(User user, FragmentActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            AccountMergeLauncher.mergeAccount(user, activity, 300);
        }
    }
}
