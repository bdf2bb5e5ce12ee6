/*
 * Navigates to password retrieval by creating a RetrievePasswordFragment with the phone in its
 * arguments and asking the hosting AbsLoginActivity to show it.
 */
package com.meituan.passport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.mtui.retrievepassword.RetrievePasswordFragment;

public class RetrievePasswordNavigator implements FragmentNavigator {

    @Override
    public void navigate(FragmentActivity activity, String phone) {
        // Activities of any other type are ignored silently, so nothing happens and no error is
        // raised.
        if (activity instanceof AbsLoginActivity) {
            Fragment fragment = new RetrievePasswordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("", phone);
            fragment.setArguments(bundle);
            AbsLoginActivity loginActivity = (AbsLoginActivity) activity;
            loginActivity.showFragment(fragment);
        }
    }
}
