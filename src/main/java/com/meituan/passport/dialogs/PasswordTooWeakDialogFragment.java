/*
 * Shows a message taken from its arguments. dispatchConfirmClick and onCancelClick both just
 * dismiss, so the two choices end the same way.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.meituan.passport.R;

/**
 * Tells a user who just logged in that the password is too weak; either button closes it.
 */
public class PasswordTooWeakDialogFragment extends AlertDialogFragment {

    /**
     * newInstance is the only way the message gets set; buildDialog reads the arguments without a
     * null check.
     */
    public static PasswordTooWeakDialogFragment newInstance(String message) {
        PasswordTooWeakDialogFragment fragment = new PasswordTooWeakDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static and takes the fragment explicitly, unlike onCancelClick, which dismisses its own
     * instance.
     */
    static void dispatchConfirmClick(PasswordTooWeakDialogFragment fragment, DialogInterface dialog, int which) {
        fragment.dismissAllowingStateLoss();
    }

    void onCancelClick(DialogInterface dialog, int which) {
        dismissAllowingStateLoss();
    }

    @Override
    protected void buildDialog(AlertDialog.Builder builder) {
        builder.setMessage(getArguments().getString("message"))
                .setPositiveButton(R.string.passport_known, PasswordTooWeakConfirmListener.create(this))
                .setNegativeButton(R.string.passport_cancel, PasswordTooWeakCancelListener.create(this));
    }
}
