/*
 * Turns a view click into a call on PrivicyPolicyDialog. create binds the dialog, and onClick
 * passes it with the clicked view to the static dispatchRejectClick.
 */
package com.meituan.passport.dialogs;

import android.view.View;

final class PrivacyPolicyRejectClickListener implements View.OnClickListener {
    private final PrivicyPolicyDialog privacyPolicyDialog;

    private PrivacyPolicyRejectClickListener(PrivicyPolicyDialog privacyPolicyDialog) {
        this.privacyPolicyDialog = privacyPolicyDialog;
    }

    /**
     * Each call returns a new listener bound to the given dialog.
     */
    public static View.OnClickListener create(PrivicyPolicyDialog privacyPolicyDialog) {
        return new PrivacyPolicyRejectClickListener(privacyPolicyDialog);
    }

    @Override
    public void onClick(View view) {
        PrivicyPolicyDialog.dispatchRejectClick(this.privacyPolicyDialog, view);
    }
}
