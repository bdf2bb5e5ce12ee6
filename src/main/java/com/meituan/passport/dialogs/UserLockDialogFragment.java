/*
 * Shows an alert for an account problem chosen by the integer "code" argument and turns the user's
 * choice into an Observable<String>. Button listeners either emit the code into resultSubject and
 * complete it, or fail it with UserUnlockAbortedException. resultObservable flatMaps the emitted
 * code through UserLockResultFunc into resolveObservable, which starts login for 401, adds a
 * UserUnlockFragment for 403 and otherwise opens the service phone URI. Because resultSubject is a
 * PublishSubject, callers must subscribe to getResultObservable before a button is pressed or the
 * outcome is missed.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.passport.R;
import com.meituan.passport.UserCenter;
import com.meituan.passport.UserUnlockFragment;
import com.meituan.passport.permission.AnalyticsTracker;
import com.meituan.passport.permission.SnackbarHelper;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class UserLockDialogFragment extends DialogFragment {

    private final PublishSubject<Integer> resultSubject = PublishSubject.create();
    /**
     * The flatMap runs only when a code arrives, so resolveObservable and its side effects happen
     * at click time, once for each subscriber of this observable.
     */
    private final Observable<String> resultObservable = resultSubject.flatMap(UserLockResultFunc.create(this));

    // Gives the listener classes access to the private handlers below
    static Observable callResolveObservable(UserLockDialogFragment fragment, Integer finalResult) {
        return fragment.resolveObservable(finalResult);
    }

    private Observable resolveObservable(Integer finalResult) {
        switch (finalResult) {
            // The login intent is limited to the app's own package. When no activity resolves it,
            // nothing starts. In both cases the empty Observable completes the result with no
            // value.
            case 401:
                Intent intent=new Intent("com.meituan.android.intent.action.login");
                intent.setPackage(getActivity().getPackageName());
                if (intent.resolveActivity(getActivity().getPackageManager())!=null) {
                    getActivity().startActivity(intent);
                }
                return Observable.empty();
            case 403:
                // Without a username no unlock is attempted, and the result fails with the message
                // argument.
                if (TextUtils.isEmpty(getArguments().getString("username"))) {
                    return Observable.error(new UserUnlockAbortedException(getArguments().getString("message")));
                }
                UserUnlockFragment fragment = new UserUnlockFragment();
                // The unlock fragment gets its own copy of the arguments (code, message,
                // username). Its getUnlockResult stream becomes the result.
                fragment.setArguments(new Bundle(getArguments()));
                // commitAllowingStateLoss lets the add go through even after the activity saved
                // its state, at the cost of the add possibly not surviving a restore.
                getActivity().getSupportFragmentManager().beginTransaction().add(fragment, "unlock").commitAllowingStateLoss();
                return fragment.getUnlockResult();
            default:
                // Any code other than 401 and 403 opens the service phone and still fails the
                // result with the message.
                callServicePhone();
                return Observable.error(new UserUnlockAbortedException(getArguments().getString("message")));
        }
    }

    /**
     * The dialog and which arguments are unused. Calling onCompleted right after onNext makes the
     * subject single-shot.
     */
    private void emitResult(int what, DialogInterface dialog, int which) {
        resultSubject.onNext(Integer.valueOf(what));
        resultSubject.onCompleted();
    }

    /**
     * Only level 401 records a click event before the subject fails with the given message.
     */
    final void emitError(int level, String message, DialogInterface dialog, int which) {
        if (level == 401) {
            AnalyticsTracker.trackClick(this, "b_4v0y6glu", "c_4zobz6dy");
        }
        resultSubject.onError(new UserUnlockAbortedException(message));
    }

    /**
     * Logout and click tracking both happen before l is invoked with the same dialog and button
     * index.
     */
    void logoutAndProceed(DialogInterface.OnClickListener l, DialogInterface dialog, int which) {
        UserCenter.getInstance(getActivity()).logout();
        AnalyticsTracker.trackClick(this, "b_2s9pkzsu", "c_4zobz6dy");
        l.onClick(dialog, which);
    }

    static void callEmitResult(UserLockDialogFragment fragment, int what, DialogInterface dialog, int which) {
        fragment.emitResult(what, dialog, which);
    }

    static void callLogoutAndProceed(UserLockDialogFragment fragment, DialogInterface.OnClickListener l,
            DialogInterface dialog, int which) {
        fragment.logoutAndProceed(l, dialog, which);
    }

    private void callServicePhone() {
        try {
            // The toast runs only if startActivity did not throw. When no app handles the URI, a
            // snackbar on the content view is shown instead.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.passport_service_phone_uri)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
            Toast.makeText(getActivity(), R.string.passport_service_phone_time, Toast.LENGTH_LONG).show();
        } catch (ActivityNotFoundException e) {
            SnackbarHelper.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), R.string.passport_device_donot_support_phone_call).show();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle args) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The argument Bundle must be non-null here and in resolveObservable; a missing Bundle
        // throws NullPointerException.
        int code = getArguments().getInt("code");
        String message = getArguments().getString("message");
        // click1 emits the code for resolveObservable; click2 fails the result with the message.
        OnClickListener click1 = UserLockCodeClickListener.create(this, code);
        OnClickListener click2 = UserLockMessageClickListener.create(this, code, message);
        Map<String, Object> map;
        switch (code) {
            case 401:
                // For 401, a view event with the code and message is recorded, and the login
                // button wraps click1 in UserLockClickListener.
                map = new HashMap<>();
                map.put("code", 401);
                map.put("msg", message);
                AnalyticsTracker.trackView(this, "b_ishbbb3n", "c_4zobz6dy", map);
                builder.setMessage(getString(R.string.passport_token_invalid_please_relogin, getString(R.string.passport_appname))).setPositiveButton(R.string.passport_login, UserLockClickListener.create(this, click1)).setNegativeButton(R.string.passport_cancel, click2);
                break;
            case 403:
                builder.setMessage(R.string.passport_detect_account_anomaly_locked).setPositiveButton(R.string.passport_goto_unlock, click1).setNegativeButton(R.string.passport_cancel, click2);
                break;
            case 404:
                // 404 has only the negative button, so this dialog's result can only be an error.
                builder.setMessage(message).setNegativeButton(R.string.passport_known, click2);
                break;
            default:
                builder.setMessage(message).setPositiveButton(R.string.passport_phone_call, click1).setNegativeButton(R.string.passport_cancel, click2);
                break;
        }
        Dialog dialog = builder.create();
        // Touches outside are ignored, but the back key can still cancel the dialog and reach
        // onCancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public Observable<String> getResultObservable() {
        return this.resultObservable;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel fails the result with an exception that has no message, unlike the button
        // paths, which pass the message.
        this.resultSubject.onError(new UserUnlockAbortedException());
    }

    /**
     * Error type used by the button, cancel and resolve paths above. Its detail message is the
     * dialog's message argument, or null after a cancel.
     */
    public static class UserUnlockAbortedException extends Exception {
        public UserUnlockAbortedException() {
        }

        public UserUnlockAbortedException(String detailMessage) {
            super(detailMessage);
        }
    }
}
