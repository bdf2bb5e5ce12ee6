/*
 * Turns a view click into a call on a DynamicAlertDialogFragment.LoginPasswordRetrieve2 instance.
 * create binds the instance, and onClick passes it with the clicked view to the static
 * dispatchClick.
 */
package com.meituan.passport.dialogs;

import android.view.View;

final class LoginPasswordRetrieve2ClickListener implements View.OnClickListener {
    private final DynamicAlertDialogFragment.LoginPasswordRetrieve2 loginPasswordRetrieve2;

    private LoginPasswordRetrieve2ClickListener(DynamicAlertDialogFragment.LoginPasswordRetrieve2 loginPasswordRetrieve2) {
        this.loginPasswordRetrieve2 = loginPasswordRetrieve2;
    }

    /**
     * Each call returns a new listener holding the given instance.
     */
    public static View.OnClickListener create(DynamicAlertDialogFragment.LoginPasswordRetrieve2 loginPasswordRetrieve2) {
        return new LoginPasswordRetrieve2ClickListener(loginPasswordRetrieve2);
    }

    @Override
    public void onClick(View view) {
        DynamicAlertDialogFragment.LoginPasswordRetrieve2.dispatchClick(this.loginPasswordRetrieve2, view);
    }
}
