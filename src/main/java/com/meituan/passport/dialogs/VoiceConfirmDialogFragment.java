/*
 * Asks the user to confirm a voice verification call to the mobile number in the arguments.
 * onCreateDialog reads mobile, content and forget_password, picks the title and the negative label
 * by forgetPassword, and wires the positive button to VoiceConfirmClickListener. onConfirm then
 * reports to the Callback with an empty string. The Callback is a field set through setCallback,
 * so it must be set before the click and is not part of the arguments.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.meituan.passport.R;

import java.lang.ref.WeakReference;

public class VoiceConfirmDialogFragment extends DialogFragment {
    VoiceConfirmDialogFragment.Callback callback;
    boolean forgetPassword;
    String mobile;
    WeakReference<FragmentActivity> activityRef;

    private void onConfirm(DialogInterface dialog, int which) {
        if (callback != null) {
            // The empty string is the only value sent. With no callback set, a confirm click does
            // nothing.
            callback.onResult("");
        }
    }

    // Gives the listener class access to the private confirm handler
    static void callConfirm(VoiceConfirmDialogFragment fragment, DialogInterface dialog, int which) {
        fragment.onConfirm(dialog, which);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity is held weakly so this field does not keep it alive.
        activityRef = new WeakReference<>(getActivity());
        String content = null;
        // The argument Bundle must be non-null here; otherwise this throws NullPointerException.
        if (getArguments().containsKey("mobile")) {
            mobile = getArguments().getString("mobile");
        }
        if (getArguments().containsKey("content")) {
            content = getArguments().getString("content");
        }
        if (getArguments().containsKey("forget_password")) {
            forgetPassword = getArguments().getBoolean("forget_password", false);
        }
        // With no mobile, the fragment is dismissed, yet a dialog is still built and returned
        // below.
        if (TextUtils.isEmpty(mobile)) {
            dismissAllowingStateLoss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (forgetPassword) {
            builder.setTitle(R.string.passport_account_voice_code);
        } else {
            builder.setTitle(R.string.passport_account_tip);
        }
        builder.setMessage(content).setPositiveButton(R.string.passport_voice_call_phone_now, VoiceConfirmClickListener.create(this))
                .setNegativeButton(forgetPassword ? R.string.passport_unbind_not_used : R.string.passport_cancel, null);
        return builder.create();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // When super.show throws, for instance after state was saved, the fragment is added
        // through a transaction that allows state loss.
        try {
            super.show(manager, tag);
        } catch (Exception ex) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    public void setCallback(VoiceConfirmDialogFragment.Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onResult(String str);
    }
}
