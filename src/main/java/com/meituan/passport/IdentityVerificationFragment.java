/*
 * A dialog showing the text of the "ticket" argument with a single acknowledge button, whose
 * getResult observable completes when the dialog is dismissed. No code here emits a User, so
 * subscribers see only the completion.
 */
package com.meituan.passport;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.meituan.passport.dialogs.AlertDialogFragment;
import com.meituan.passport.pojo.User;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Shown when a login needs the user's identity confirmed; the login result follows the dialog
 * (nothing when the user closes it).
 */
public class IdentityVerificationFragment extends AlertDialogFragment {
    private final PublishSubject<User> result = PublishSubject.create();

    public Observable<User> getResult() {
        return result;
    }

    @Override
    protected void buildDialog(AlertDialog.Builder builder) {
        // Missing arguments give a null message; the button has no listener of its own, so tapping
        // it only dismisses the dialog, which runs onDismiss.
        builder.setMessage(getArguments() == null ? null : getArguments().getString("ticket"))
                .setPositiveButton(R.string.passport_known, null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every way of closing the dialog ends here, so the result completes whether the button,
        // back key or an outside tap closed it.
        result.onCompleted();
    }
}
