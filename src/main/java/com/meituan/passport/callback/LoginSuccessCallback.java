/*
 * Routes a successful login. When the app config enables the weak-password check and the user's
 * needResetPassword is 1, it shows PasswordTooWeakDialogFragment and stores the user in
 * UserCenter. Otherwise it starts an account merge with 100 as the third argument. The fragment
 * and activity paths run the same logic and differ only in which fragment manager shows the
 * dialog.
 */
package com.meituan.passport.callback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.accountmerge.AccountMergeLauncher;
import com.meituan.passport.core.AppComponent;
import com.meituan.passport.dialogs.PasswordTooWeakDialogFragment;
import com.meituan.passport.pojo.User;

public class LoginSuccessCallback extends WeakContextCallback<User> {
    public LoginSuccessCallback(Fragment fragment) {
        super(fragment);
    }

    public LoginSuccessCallback(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void onFragmentSuccess(User user, Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            // Both conditions must hold: with the check disabled, a user flagged for reset still
            // goes straight to the merge path.
            if (AppComponent.getInstance().getConfig().isWeakPasswordCheckEnabled() && 1 == user.needResetPassword) {
                PasswordTooWeakDialogFragment.newInstance("").show(fragment.getFragmentManager(), "tips");
                // In this branch the user is stored right after the dialog is shown, and no merge
                // is started.
                UserCenter.getInstance(fragment.getActivity()).setUser(user);
            } else {
                AccountMergeLauncher.mergeAccount(user, fragment.getActivity(), 100);
            }
        }
    }

    @Override
    protected void onActivitySuccess(User user, FragmentActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (AppComponent.getInstance().getConfig().isWeakPasswordCheckEnabled() && 1 == user.needResetPassword) {
                PasswordTooWeakDialogFragment.newInstance("").show(activity.getSupportFragmentManager(), "tips");
                UserCenter.getInstance(activity).setUser(user);
            } else {
                AccountMergeLauncher.mergeAccount(user, activity, 100);
            }
        }
    }
}
