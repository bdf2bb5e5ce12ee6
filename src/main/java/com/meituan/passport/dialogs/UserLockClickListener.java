/*
 * Dialog button listener that wraps another DialogInterface.OnClickListener: on each click it
 * calls logoutAndProceed on the captured UserLockDialogFragment, passing the wrapped listener, the
 * dialog and the button id.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;

final class UserLockClickListener implements DialogInterface.OnClickListener {

    private final UserLockDialogFragment fragment;
    /**
     * This class never calls this listener itself; it only passes it on to logoutAndProceed.
     */
    private final DialogInterface.OnClickListener listener;

    private UserLockClickListener(UserLockDialogFragment fragment, DialogInterface.OnClickListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    public static DialogInterface.OnClickListener create(UserLockDialogFragment fragment, DialogInterface.OnClickListener listener) {
        return new UserLockClickListener(fragment, listener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the button identifier that Android supplies, such as
        // DialogInterface.BUTTON_POSITIVE, forwarded unchanged.
        fragment.logoutAndProceed(listener, dialog, which);
    }
}
