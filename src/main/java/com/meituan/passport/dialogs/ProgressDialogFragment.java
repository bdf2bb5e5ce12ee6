/*
 * Shows or hides one progress dialog per FragmentManager, found by its fixed tag, so repeated
 * shows never add a second copy. updateVisibility is the direct call that RequestChain uses; show
 * and bind instead subscribe a ProgressDialogDismissAction to a stream of booleans.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import rx.Observable;
import rx.Subscription;

/**
 * Blocking progress dialog shown while a request runs; each true shows it, each false hides it.
 */
public class ProgressDialogFragment extends DialogFragment {
    /**
     * The tag is what lets a later call find the dialog an earlier call added.
     */
    private static final String TAG = "passport_progress";

    public static Subscription show(FragmentManager fragmentManager, Observable<Boolean> visibility) {
        return visibility.subscribe(ProgressDialogDismissAction.create(fragmentManager));
    }

    public static Subscription bind(FragmentManager fragmentManager, Observable<Boolean> visibility) {
        return show(fragmentManager, visibility);
    }

    public static void updateVisibility(FragmentManager fragmentManager, Boolean visible) {
        // Transactions on a destroyed manager throw, so calls made after the host is gone do
        // nothing.
        if (fragmentManager.isDestroyed()) {
            return;
        }
        if (!visible) {
            // Flushing pending transactions first lets a hide find a dialog whose add was
            // committed but has not yet run. Without it, a quick show followed by a hide would
            // leave the dialog up.
            fragmentManager.executePendingTransactions();
        }
        Fragment shown = fragmentManager.findFragmentByTag(TAG);
        if (visible && shown == null) {
            ProgressDialogFragment fragment = new ProgressDialogFragment();
            // Not cancelable, so the back key cannot close it while the request runs.
            fragment.setCancelable(false);
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        } else if (!visible && shown != null) {
            ((DialogFragment) shown).dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(com.meituan.passport.R.string.passport_logining));
        return dialog;
    }
}
