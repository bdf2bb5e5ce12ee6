/*
 * Turns a view click into PrivicyPolicyDialog.onAgreeClick. The dialog is bound through create,
 * and the clicked view is passed along unchanged.
 */
package com.meituan.passport.dialogs;

import android.view.View;

final class PrivacyPolicyAgreeClickListener implements View.OnClickListener {
    private final PrivicyPolicyDialog privacyPolicyDialog;

    private PrivacyPolicyAgreeClickListener(PrivicyPolicyDialog privacyPolicyDialog) {
        this.privacyPolicyDialog = privacyPolicyDialog;
    }

    /**
     * Each call returns a new listener bound to the given dialog.
     */
    public static View.OnClickListener create(PrivicyPolicyDialog privacyPolicyDialog) {
        return new PrivacyPolicyAgreeClickListener(privacyPolicyDialog);
    }

    @Override
    public void onClick(View view) {
        this.privacyPolicyDialog.onAgreeClick(view);
    }
}
