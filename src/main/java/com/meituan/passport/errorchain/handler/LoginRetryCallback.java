/*
 * Dialog result listener that keeps the activity the dialog was shown in and, on any result,
 * passes it to LoginRetryHandler.dismissLoginDialog, which acts only when that activity is an
 * AbsLoginActivity.
 */
package com.meituan.passport.errorchain.handler;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.dialogs.DynamicAlertDialogFragment;

final class LoginRetryCallback implements DynamicAlertDialogFragment.ResultListener {
    private final FragmentActivity activity;

    private LoginRetryCallback(FragmentActivity activity) {
        this.activity = activity;
    }
    public static DynamicAlertDialogFragment.ResultListener of(FragmentActivity activity) {
        return new LoginRetryCallback(activity);
    }

    @Override
    public void onResult(Object arg) {
        LoginRetryHandler.dismissLoginDialog(activity, arg);
    }
}
