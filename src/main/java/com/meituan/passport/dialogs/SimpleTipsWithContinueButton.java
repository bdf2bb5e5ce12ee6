/*
 * Builds a non-cancellable alert dialog fragment with a message, a continue (positive) button and
 * a cancel (negative) button. The nested Builder stores the non-empty texts in the argument Bundle
 * and hands both listeners to the fragment through its setters. configureDialog later reads the
 * Bundle, falls back to the passport_continue and passport_cancel strings for missing button
 * texts, and fills the AlertDialog.Builder. The listeners live in fields rather than in the
 * arguments.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.meituan.passport.R;

public class SimpleTipsWithContinueButton extends AlertDialogFragment {
    private String message;
    private String continueText;
    private OnClickListener continueListener;
    private String cancelText;
    private OnClickListener cancelListener;

    private static SimpleTipsWithContinueButton newInstance() {
        return new SimpleTipsWithContinueButton();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both flags are cleared so neither the default back-key cancel nor a tap outside closes
        // the dialog. A back press is instead routed through the key listener set in
        // configureDialog.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setCancelListener(final OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    protected void configureDialog(AlertDialog.Builder builder) {
        // Without arguments the fields keep their previous values. On a fresh instance, message
        // stays null, so no message or buttons are added below.
        if (getArguments() != null) {
            final Bundle args = getArguments();
            if (args.containsKey("message")) {
                message = args.getString("message");
            }

            if (args.containsKey("continueButtonText")) {
                // The getString default applies only when the key maps to null. The else branch
                // covers an absent key, so both cases end with passport_continue.
                continueText = args.getString("continueButtonText", getString(R.string.passport_continue));
            } else {
                continueText = getString(R.string.passport_continue);
            }

            if (args.containsKey("cancelButtonText")) {
                cancelText = args.getString("cancelButtonText", getString(R.string.passport_cancel));
            } else {
                cancelText = getString(R.string.passport_cancel);
            }
        }
        // The buttons and the key listener are attached only when the message is non-empty. An
        // empty message yields a dialog with none of them.
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message).setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keycode, KeyEvent event) {
                    // A back key press is passed on to the cancel listener
                    if (keycode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && cancelListener != null) {
                        // Button index 0 is passed as the which argument. Returning false leaves
                        // the key event unconsumed.
                        cancelListener.onClick(dialog, 0);
                        return false;
                    }
                    return false;
                }
            }).setCancelable(false).setPositiveButton(continueText, this.continueListener).setNegativeButton(cancelText, cancelListener);
        }
    }

    public void setContinueListener(final OnClickListener listener) {
        this.continueListener = listener;
    }

    public static class Builder {
        private String message;
        private OnClickListener continueListener;
        private String continueText;
        private String cancelText;
        private OnClickListener cancelListener;

        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContinueText(String continueText) {
            this.continueText = continueText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelListener(final OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setContinueListener(OnClickListener continueListener) {
            this.continueListener = continueListener;
            return this;
        }

        /**
         * Null or empty texts are left out of the Bundle so configureDialog uses its defaults. For
         * example, setCancelText("") still shows passport_cancel.
         */
        public SimpleTipsWithContinueButton build() {
            SimpleTipsWithContinueButton fragment = newInstance();
            Bundle args = new Bundle();

            if (!TextUtils.isEmpty(message)) {
                args.putString("message", message);
            }
            if (!TextUtils.isEmpty(continueText)) {
                args.putString("continueButtonText", continueText);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                args.putString("cancelButtonText", cancelText);
            }
            fragment.setArguments(args);
            // Either listener may be null; the matching button then runs no listener when clicked.
            fragment.setContinueListener(continueListener);
            fragment.setCancelListener(cancelListener);
            return fragment;
        }
    }
}
