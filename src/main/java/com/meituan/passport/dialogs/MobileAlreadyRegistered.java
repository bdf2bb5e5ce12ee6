/*
 * Builds its message from the mobile argument. The confirm path pops the activity's back stack,
 * and the cancel path dismisses the dialog.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.meituan.passport.R;

/**
 * Sign-up of a number that already has an account: log in instead (back to the login screen) or
 * stay.
 */
public class MobileAlreadyRegistered extends AlertDialogFragment {

    /**
     * The mobile argument is required, because buildDialog reads the arguments without a null
     * check.
     */
    public static MobileAlreadyRegistered newInstance(String mobile) {
        MobileAlreadyRegistered fragment = new MobileAlreadyRegistered();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        fragment.setArguments(args);
        return fragment;
    }

    static void dispatchConfirmClick(MobileAlreadyRegistered fragment, DialogInterface dialog, int which) {
        // Popping the activity's fragment back stack leaves the current screen. A detached
        // fragment has no activity, so nothing is popped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    void onCancelClick(DialogInterface dialog, int which) {
        // dismissAllowingStateLoss works even after the activity has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    protected void buildDialog(AlertDialog.Builder builder) {
        builder.setMessage(getString(R.string.passport_bind_already_registered, getArguments().getString("mobile")))
                .setPositiveButton(R.string.passport_login, MobileAlreadyRegisteredConfirmListener.create(this))
                .setNegativeButton(R.string.passport_cancel, MobileAlreadyRegisteredCancelListener.create(this));
    }
}
