/*
 * A base DialogFragment that builds an AlertDialog through two hook steps, configureDialog and
 * then buildDialog, both empty here, and returns the built dialog. Subclasses override the hooks
 * to add a message and buttons. The nested tip reads its message from the fragment arguments, so
 * the text survives the fragment being recreated.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.meituan.passport.R;

/**
 * A DialogFragment whose dialog is an AlertDialog that subclasses fill in.
 */
public class AlertDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // configureDialog runs before buildDialog, so where both set the same thing on the
        // builder, buildDialog's setting wins.
        configureDialog(builder);
        buildDialog(builder);
        return builder.create();
    }

    protected void configureDialog(AlertDialog.Builder builder) {
    }

    protected void buildDialog(AlertDialog.Builder builder) {
    }

    /**
     * A tip with one "known" button.
     */
    public static class SimpleTipsWithKnownButton extends AlertDialogFragment {

        public static SimpleTipsWithKnownButton create(String message) {
            SimpleTipsWithKnownButton fragment = new SimpleTipsWithKnownButton();
            Bundle args = new Bundle();
            args.putString("message", message);
            fragment.setArguments(args);
            return fragment;
        }

        public static SimpleTipsWithKnownButton newInstance(String message) {
            return create(message);
        }

        @Override
        protected void buildDialog(AlertDialog.Builder builder) {
            // A fragment created without create() has no arguments, and then shows only the
            // button.
            if (getArguments() != null) {
                builder.setMessage(getArguments().getString("message"));
            }
            // With a null listener, the button simply closes the dialog.
            builder.setPositiveButton(R.string.passport_known, null);
        }
    }
}
