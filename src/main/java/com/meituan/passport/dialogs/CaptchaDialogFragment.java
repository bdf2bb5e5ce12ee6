/*
 * Turns a captcha-type ApiException into a retried request. retryWithCaptcha adds a retained
 * dialog fragment and returns an Observable that waits on that fragment's subject. Confirming
 * pushes the typed text, and the retry function builds the new request from it. A failed retry
 * goes through retryWithCaptcha again, so a wrong code opens a fresh dialog. Cancelling completes
 * the subject, which completes the Observable with no item.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.meituan.passport.R;
import com.meituan.passport.exception.ApiException;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Asks for the picture code when the server answers a request with "captcha needed" (101039) or
 * "captcha wrong" (101040), then runs the request again with the typed code. Cancelling ends the
 * request without a result.
 */
public class CaptchaDialogFragment extends DialogFragment {

    /**
     * A PublishSubject gives each typed code only to the subscribers present at that moment;
     * take(1) below keeps just the first code.
     */
    private final PublishSubject<String> captchaSubject = PublishSubject.create();

    public static <T> Observable<T> retryWithCaptcha(Throwable throwable, FragmentActivity activity,
            Func1<String, Observable<T>> retry) {
        if (throwable instanceof ApiException
                && (((ApiException) throwable).code == 101039 || ((ApiException) throwable).code == 101040)) {
            CaptchaDialogFragment fragment = new CaptchaDialogFragment();
            // The fragment is retained, so it survives the activity being recreated, and with it
            // the subject the Observable waits on.
            fragment.setRetainInstance(true);
            Bundle args = new Bundle();
            args.putString("message", throwable.getMessage());
            fragment.setArguments(args);
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "captcha").commitAllowingStateLoss();
            // take(1) ends the wait after one code. The nested retryWithCaptcha opens a new
            // fragment, with its own subject, for each further captcha error.
            return fragment.captchaSubject.take(1)
                    .flatMap(captcha -> retry.call(captcha)
                            .onErrorResumeNext(e -> retryWithCaptcha(e, activity, retry)));
        }
        // Any other error, whether an ApiException or not, is passed on unchanged.
        return Observable.error(throwable);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText captchaInput = new EditText(getContext());
        captchaInput.setHint(R.string.passport_captcha_hint);
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("message"))
                .setView(captchaInput)
                .setPositiveButton(R.string.passport_confirm, (dialog, which) -> captchaSubject.onNext(captchaInput.getText().toString()))
                .setNegativeButton(R.string.passport_cancel, (dialog, which) -> captchaSubject.onCompleted())
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        captchaSubject.onCompleted();
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            // Clearing the dismiss message keeps the retained fragment's dialog from being
            // dismissed when its view is destroyed during recreation.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
