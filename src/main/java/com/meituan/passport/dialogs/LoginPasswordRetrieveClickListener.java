/*
 * Click listener that forwards the clicked view to onRetrieveClick on a captured
 * DynamicAlertDialogFragment.LoginPasswordRetrieve2.
 */
package com.meituan.passport.dialogs;

import android.view.View;

final class LoginPasswordRetrieveClickListener implements View.OnClickListener {

    private final DynamicAlertDialogFragment.LoginPasswordRetrieve2 retrieve;

    private LoginPasswordRetrieveClickListener(DynamicAlertDialogFragment.LoginPasswordRetrieve2 retrieve) {
        this.retrieve = retrieve;
    }

    public static View.OnClickListener create(DynamicAlertDialogFragment.LoginPasswordRetrieve2 retrieve) {
        return new LoginPasswordRetrieveClickListener(retrieve);
    }

    @Override
    public void onClick(View v) {
        // Only the view is passed; unlike LoginPasswordRetrieveTextClickListener, this listener
        // sends no phone string.
        retrieve.onRetrieveClick(v);
    }
}
