/*
 * Adds a ResultListener to AlertDialogFragment so a subclass's button can report a value back;
 * setListener returns the fragment so calls can be chained before it is shown.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.meituan.passport.R;

/**
 * Dialogs that report the user's choice to a listener.
 */
public class DynamicAlertDialogFragment extends AlertDialogFragment {
    /**
     * The listener is not kept in the arguments bundle, so a recreated fragment has no listener
     * and its buttons report nothing.
     */
    protected ResultListener listener;

    public interface ResultListener {
        void onResult(Object result);
    }

    public DynamicAlertDialogFragment setListener(ResultListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shown after repeated wrong passwords: retrieve the password (reported with the user name) or
     * try again.
     */
    public static class LoginPasswordRetrieve2 extends DynamicAlertDialogFragment {
        @Override
        protected void buildDialog(AlertDialog.Builder builder) {
            builder.setMessage(R.string.passport_login_password_retrieve)
                    .setPositiveButton(R.string.passport_retrieve_password, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                // Reports the username argument, or null when the fragment has no
                                // arguments; the negative button reports nothing.
                                listener.onResult(getArguments() == null ? null : getArguments().getString("username"));
                            }
                        }
                    })
                    .setNegativeButton(R.string.passport_cancel, null);
        }
    }
}
