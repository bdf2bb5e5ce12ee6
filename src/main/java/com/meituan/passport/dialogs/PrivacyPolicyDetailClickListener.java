/*
 * Turns a view click into PrivicyPolicyDialog.onDetailClick. The dialog is bound through create,
 * and the clicked view is passed along.
 */
package com.meituan.passport.dialogs;

import android.view.View;

final class PrivacyPolicyDetailClickListener implements View.OnClickListener {
    private final PrivicyPolicyDialog privacyPolicyDialog;

    private PrivacyPolicyDetailClickListener(PrivicyPolicyDialog privacyPolicyDialog) {
        this.privacyPolicyDialog = privacyPolicyDialog;
    }

    /**
     * Each call returns a new listener bound to the given dialog.
     */
    public static View.OnClickListener create(PrivicyPolicyDialog privacyPolicyDialog) {
        return new PrivacyPolicyDetailClickListener(privacyPolicyDialog);
    }

    @Override
    public void onClick(View view) {
        this.privacyPolicyDialog.onDetailClick(view);
    }
}
