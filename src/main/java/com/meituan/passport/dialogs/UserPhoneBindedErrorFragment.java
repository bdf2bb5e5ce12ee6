/*
 * Shows a dialog for a phone number already bound elsewhere and reports the user's choice through
 * a PublishSubject<Integer>. showBindedError builds the fragment, stores the message under
 * messageKey, adds it with commitAllowingStateLoss and returns the subject at once, so the caller
 * subscribes before any click. onRegisteredClick emits 1 and onNeverRegisterClick emits 2 before
 * dismissing, while onDismissClick dismisses without emitting.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.meituan.passport.R;
import com.meituan.passport.view.VerticalButtonDialog;

import rx.Observable;
import rx.subjects.PublishSubject;

public class UserPhoneBindedErrorFragment extends DialogFragment {

    private static String messageKey = "message";
    private final PublishSubject<Integer> resultSubject = PublishSubject.create();

    public static Observable<Integer> showBindedError(String message, FragmentActivity owner) {
        UserPhoneBindedErrorFragment dialogFragment = new UserPhoneBindedErrorFragment();
        Bundle args = new Bundle();
        args.putString(messageKey, message);
        dialogFragment.setArguments(args);
        owner.getSupportFragmentManager().beginTransaction().add(dialogFragment, "binded").commitAllowingStateLoss();
        // Nothing in this class completes or fails the subject, so subscribers receive at most one
        // value and no terminal event.
        return dialogFragment.resultSubject;
    }

    private void onDismissClick(View view) {
        // Closing here emits nothing, so subscribers get no value for this choice.
        dismiss();
    }

    private void onRegisteredClick(View view) {
        resultSubject.onNext(1);
        dismiss();
    }

    // Gives the listener classes access to the private click handlers
    static void callRegisteredClick(UserPhoneBindedErrorFragment fragment, View view) {
        fragment.onRegisteredClick(view);
    }

    final void onNeverRegisterClick(View view) {
        resultSubject.onNext(2);
        dismiss();
    }

    static void callDismissClick(UserPhoneBindedErrorFragment fragment, View view) {
        fragment.onDismissClick(view);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.passport_bind_already_binded_by_others);
        VerticalButtonDialog dialog = new VerticalButtonDialog(getContext());
        // A missing argument Bundle shows an empty message instead of throwing.
        dialog.setMessage(getArguments() == null ? "" : getArguments().getString(messageKey));
        dialog.addButton(R.string.passport_bind_already_registered, PhoneBindedErrorClickListener.create(this))
                .addButton(R.string.passport_bind_never_register, PhoneBindedClickListener.create(this))
                .addButton(R.string.passport_bind_another_phone, PhoneBindedErrorSecondaryClickListener.create(this));
        // The AlertDialog supplies the title; the VerticalButtonDialog view supplies the message
        // and the three buttons.
        builder.setView(dialog);
        return builder.create();
    }
}
