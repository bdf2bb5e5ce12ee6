package com.meituan.passport.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.R;

/**
 * Dialog fragment with its own layout that shows a message plus cancel and continue buttons.
 * Builder puts non-empty texts in the argument Bundle and passes the listeners through setters.
 * onViewCreated reads the Bundle, falls back to passport_continue and passport_cancel, fills the
 * views and attaches WarningDialogClickListener and WarningDialogSecondaryClickListener. The
 * private click handlers run the caller's listener, if one is set, and then dismiss. Listeners
 * live only in fields, not in the arguments.
 */
public class WarningDialog extends DialogFragment {
    private OnClickListener cancelListener;
    private OnClickListener continueListener;
    private String message;
    private String continueText;
    private String cancelText;

    private void onCancelClick(View view) {
        if (cancelListener != null) {
            // The caller's listener runs before dismissal, while the fragment is still added.
            cancelListener.onClick(view);
        }
        // Allowing state loss keeps a click that arrives after state was saved from throwing.
        dismissAllowingStateLoss();
    }

    // Gives the listener classes access to the private click handlers
    static void callContinueClick(WarningDialog dialog, View view) {
        dialog.onContinueClick(view);
    }

    private void onContinueClick(View view) {
        if (continueListener != null) {
            continueListener.onClick(view);
        }
        dismissAllowingStateLoss();
    }

    static void callCancelClick(WarningDialog dialog, View view) {
        dialog.onCancelClick(view);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // If super.show throws, for instance after state was saved, the fragment is added
            // through a transaction that allows state loss.
            super.show(manager, tag);
        } catch (Exception ex) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    public void setContinueListener(OnClickListener continueListener) {
        this.continueListener = continueListener;
    }

    public void setCancelListener(OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL; only the theme is replaced with PassportDialogFragment.
        setStyle(0, R.style.PassportDialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_warning, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, the message and both button texts stay null, and the views receive
        // null text.
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey("message")) {
                message = args.getString("message");
            }
            if (args.containsKey("continueButtonText")) {
                // The getString default covers a key present with a null value; the else branch
                // covers an absent key.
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
        ((TextView) view.findViewById(R.id.passport_warning_message)).setText(message);
        TextView cancel = (TextView) view.findViewById(R.id.passport_warning_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(WarningDialogClickListener.create(this));
        TextView agree = (TextView) view.findViewById(R.id.passport_warning_agree);
        agree.setText(continueText);
        agree.setOnClickListener(WarningDialogSecondaryClickListener.create(this));
    }

    public static class Builder {
        private String message;
        private OnClickListener cancelListener;
        private String continueText;
        private String cancelText;
        private OnClickListener continueListener;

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

        public Builder setCancelListener(OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setContinueListener(OnClickListener continueListener) {
            this.continueListener = continueListener;
            return this;
        }

        public WarningDialog build() {
            WarningDialog fragment = new WarningDialog();
            Bundle args = new Bundle();
            // Null or empty values are left out of the Bundle so onViewCreated uses its defaults.
            // For example, a continue text of "" shows passport_continue.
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
            // Null listeners are allowed; the click handlers check for null and still dismiss.
            fragment.setCancelListener(cancelListener);
            fragment.setContinueListener(continueListener);
            return fragment;
        }
    }
}
