/*
 * Shows a full-screen dialog where the user types a new password twice, submits it, and then hands
 * the server's token to whoever subscribes to tokenSubject. onViewCreated combines the text of
 * both fields into one stream of pairs. Each submit click takes the latest pair and goes to
 * exactly one of three branches: a length error, a mismatch error, or a valid password. A valid
 * password starts the reset request, whose results are materialized into a shared stream of
 * notifications. Progress, error tips, field clearing and success handling all read those shared
 * streams through lifecycleTransformer.
 */
package com.meituan.passport;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.passport.api.OpenApi;
import com.meituan.passport.api.OpenApiFactory;
import com.meituan.passport.dialogs.AlertDialogFragment;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.dialogs.UserLockDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.permission.SnackbarHelper;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.pojo.Result;

import rx.Notification;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 重置密码
 */
public class ResetPasswordFragment extends RxDialogFragment {

    /**
     * Together with MIN_PASSWORD_LENGTH this sets the accepted range of 8 to 32 characters. A
     * 7-character entry gets the length tip, and so does a 33-character one.
     */
    private static final int MAX_PASSWORD_LENGTH = 32;
    private static final int MIN_PASSWORD_LENGTH = 8;

    /**
     * On success this emits one token and then completes. onDestroy pushes an error into it, so a
     * subscriber sees either the token or an abort. Because it is a PublishSubject, anyone who
     * subscribes after an emission misses it.
     */
    public final PublishSubject<String> tokenSubject = PublishSubject.create();

    /**
     * The unused argument lets this method act as a map function over the mismatch stream, where
     * each item is a pair.
     */
    private AlertDialogFragment.SimpleTipsWithKnownButton createPasswordsNotEqualTips(Object ignored) {
        return AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(getString(R.string.passport_signup_tips_passwords_not_equal));
    }

    private AlertDialogFragment.SimpleTipsWithKnownButton createPasswordLengthTips(Object ignored) {
        return AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(getString(R.string.passport_signup_tips_password_length_improper));
    }

    /**
     * Maps each valid submit to true, which shows the progress dialog.
     */
    static Boolean alwaysTrue(CharSequence ignored) {
        return true;
    }

    private static AlertDialogFragment.SimpleTipsWithKnownButton createApiErrorTips(ApiException exception) {
        return AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(exception.getMessage());
    }

    /**
     * Uses the clock-error text when UiUtils classifies the failure as a system clock problem, and
     * the generic network text otherwise.
     */
    private AlertDialogFragment.SimpleTipsWithKnownButton createIoErrorTips(Throwable throwable) {
        int idRes = UiUtils.isSystemClockError(throwable) ? R.string.passport_login_tips_system_clock_error : R.string.passport_tips_io_error;
        return AlertDialogFragment.SimpleTipsWithKnownButton.newInstance(getString(idRes));
    }

    /**
     * Runs after validation errors and API errors. Focus moves back to the first field so the user
     * can start typing again.
     */
    static void clearPasswordFields(TextView view, TextView view2, Object ignored) {
        view.setText("");
        view2.setText("");
        view.requestFocus();
    }

    /**
     * Acts as the withLatestFrom combiner: the click carries no data, so only the latest field
     * pair is kept.
     */
    static Pair pickPairForLengthCheck(Void ignored, Pair input) {
        return input;
    }

    static Pair pickPairForEqualityCheck(Void ignored, Pair input) {
        return input;
    }

    /**
     * Complements isApiError, so together they sort every error notification into exactly one
     * group. onNext and onCompleted notifications match neither.
     */
    static Boolean isNonApiError(Notification input) {
        return input.isOnError() && !(input.getThrowable() instanceof ApiException);
    }

    static Pair pickPairForSubmit(Void ignored, Pair input) {
        return input;
    }

    static Boolean isApiError(Notification input) {
        return input.isOnError() && input.getThrowable() instanceof ApiException;
    }

    /**
     * Needs the "resetpasswordType" argument. A value of 0 calls resetPassword, and any other
     * value calls riskResetPassword, which also sends code. The password goes in twice, as both
     * the new value and its confirmation, because the caller has already checked that the two
     * fields match.
     */
    final Observable requestResetPassword(OpenApi openApi, String user, CharSequence password, String code, String fingerprint, String uuid) {
        if (getArguments().getInt("resetpasswordType") == 0) {
            return openApi.resetPassword(user, password.toString(), password.toString(), fingerprint, uuid);
        } else {
            return openApi.riskResetPassword(user, password.toString(), password.toString(), fingerprint, uuid, code);
        }
    }

    final Observable resetPasswordNotifications(OpenApi openApi, String user, String code, CharSequence password) {
        // RxSubscriptions.request supplies fingerprint and uuid. materialize turns a failure into
        // an ordinary Notification item, so an error here does not end the outer switchMap or the
        // shared confirmResetPassword stream, and later submits still work.
        return RxSubscriptions.request((fingerprint, uuid) -> requestResetPassword(openApi, user, password, code, fingerprint, uuid)).materialize();
    }

    /**
     * Maps a finished request to false, which hides the progress dialog.
     */
    private static Boolean alwaysFalse(Notification ignored1) {
        return false;
    }

    private void showTips(AlertDialogFragment.SimpleTipsWithKnownButton dlg) {
        dlg.show(getActivity().getSupportFragmentManager(), "tips");
    }

    /**
     * If the activity is gone or finishing, nothing is emitted here. The token is lost, and the
     * subject later receives the abort error from onDestroy.
     */
    private void onResetSuccess(Result result) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            SnackbarHelper.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), R.string.passport_reset_password_success).show();
            tokenSubject.onNext(result.getToken());
            tokenSubject.onCompleted();
            dismissAllowingStateLoss();
        }
    }

    private static CharSequence getFirstText(Pair pair) {
        return (CharSequence) pair.first;
    }

    /**
     * Example: "abcdefgh" and "abcdefgh" are 8 characters long and equal, so they pass. The submit
     * button is only enabled when both lengths are the same, so testing the first against the
     * minimum and the second against the maximum covers both fields.
     */
    private static Boolean isValidPasswordPair(Pair pair) {
        int firstMinLength = MIN_PASSWORD_LENGTH;
        return ((CharSequence) pair.first).length() >= firstMinLength
                && ((CharSequence) pair.second).length() <= MAX_PASSWORD_LENGTH
                && TextUtils.equals((CharSequence) pair.first, (CharSequence) pair.second);
    }

    /**
     * A request that fails and one that completes both end the request, so either one hides the
     * progress dialog.
     */
    private static Boolean isTerminal(Notification notification) {
        return notification.isOnError() || notification.isOnCompleted();
    }

    /**
     * Example: "abcdefgh" against "abcdefgi" has valid lengths but differs, so it shows the
     * mismatch tip. The length test here is the exact negation of isOutOfRange, so a single click
     * never triggers both the length tip and the mismatch tip.
     */
    static Boolean isValidAndDifferent(Pair input) {
        return ((CharSequence) input.first).length() >= MIN_PASSWORD_LENGTH
                && ((CharSequence) input.second).length() <= MAX_PASSWORD_LENGTH
                && !TextUtils.equals((CharSequence) input.first, (CharSequence) input.second);
    }

    /**
     * Example: a 5-character first field gives true, and the length tip is shown.
     */
    static Boolean isOutOfRange(Pair pair) {
        return ((CharSequence) pair.first).length() < MIN_PASSWORD_LENGTH
                || ((CharSequence) pair.second).length() > MAX_PASSWORD_LENGTH;
    }

    /**
     * Example: "abc" and "xyz" enable the button even though they differ. The content is checked
     * only after a click.
     */
    static Boolean isNonEmptySameLength(Pair pair) {
        CharSequence firstText = (CharSequence) pair.first;
        CharSequence secondText = (CharSequence) pair.second;
        return !TextUtils.isEmpty(firstText)
                && !TextUtils.isEmpty(secondText)
                && firstText.length() == secondText.length();
    }


    /**
     * Stretches the window to fill the screen and stops a touch outside it from closing the
     * dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling, for example with the back key, also removes the fragment even after state
        // has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A style of 0 is STYLE_NORMAL, so all the look of the dialog comes from the theme
        // resource.
        setStyle(
                0,
                R.style.PassportDialogFragment
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passport_fragment_reset_password, container, false);
        // Example: on a 1920-pixel-tall screen the minimum height is (int)(1920 × 0.9) = 1728.
        view.setMinimumHeight((int) (getResources().getDisplayMetrics().heightPixels * 0.9));
        view.setMinimumWidth((int) (getResources().getDisplayMetrics().widthPixels * 0.9));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs on every destroy. If a success has already completed the subject, this later
        // error is not delivered to subscribers.
        tokenSubject.onError(new UserLockDialogFragment.UserUnlockAbortedException(getArguments().getString("message")));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String user = getArguments().getString("user");
        String code = getArguments().getString("code");
        TextView password = (TextView) view.findViewById(R.id.password);
        password.requestFocus();
        TextView confirmPassword = (TextView) view.findViewById(R.id.confirm_password);
        Button submit = (Button) view.findViewById(R.id.submit);

        // combineLatest emits only after both fields have emitted. RxTextView.textChanges emits
        // the current text as soon as it is subscribed, so a pair is ready straight away.
        Observable<Pair<CharSequence, CharSequence>> pairObservable = Observable.combineLatest(
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(password),
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(confirmPassword),
                Pair::new
        );

        //两次输入都非空且长度一致时 button 才可用
        pairObservable.map(ResetPasswordFragment::isNonEmptySameLength)
                .distinctUntilChanged()
                .compose(lifecycleTransformer())
                .subscribe(RxSubscriptions.subscriber(submit::setEnabled));

        // share lets the three withLatestFrom branches below use one click listener between them.
        Observable<Void> submitClicks = com.jakewharton.rxbinding.view.RxView.clicks(submit).share();

        Observable<Object> lengthError = submitClicks.withLatestFrom(
                pairObservable,
                ResetPasswordFragment::pickPairForLengthCheck
        ).filter(
                ResetPasswordFragment::isOutOfRange
        ).cast(Object.class);

        Observable<Object> mismatchError = submitClicks.withLatestFrom(
                pairObservable,
                ResetPasswordFragment::pickPairForEqualityCheck
        ).filter(
                ResetPasswordFragment::isValidAndDifferent
        ).cast(Object.class);

        Observable<CharSequence> validPassword = submitClicks
                .withLatestFrom(pairObservable, ResetPasswordFragment::pickPairForSubmit)
                .filter(ResetPasswordFragment::isValidPasswordPair)
                .map(ResetPasswordFragment::getFirstText);

        OpenApi openApi = OpenApiFactory.getInstance().create();
        // switchMap drops the result of a request still in flight when a new valid submit arrives.
        // share makes the progress, error and success subscribers use one request per submit
        // instead of one request each.
        Observable<Notification<Result>> confirmResetPassword = validPassword
                .<Notification<Result>>switchMap(newPassword -> resetPasswordNotifications(
                        openApi,
                        user,
                        code,
                        newPassword
                ))
                .share();

        // 提交时显示进度，请求结束后隐藏
        Observable<Boolean> showProgress = validPassword.map(ResetPasswordFragment::alwaysTrue)
                .mergeWith(confirmResetPassword.filter(ResetPasswordFragment::isTerminal).map(ResetPasswordFragment::alwaysFalse));
        ProgressDialogFragment.bind(getChildFragmentManager(), showProgress.compose(lifecycleTransformer()));

        // The API error carries a server message, which createApiErrorTips shows as it is.
        Observable<ApiException> apiError = confirmResetPassword.filter(ResetPasswordFragment::isApiError).map(Notification::getThrowable).cast(ApiException.class);

        Observable<Throwable> otherError = confirmResetPassword.filter(ResetPasswordFragment::isNonApiError).map(Notification::getThrowable);

        Observable.merge(
                lengthError.map(this::createPasswordLengthTips),
                mismatchError.map(this::createPasswordsNotEqualTips),
                apiError.map(ResetPasswordFragment::createApiErrorTips),
                otherError.map(this::createIoErrorTips)
        ).compose(lifecycleTransformer()).subscribe(RxSubscriptions.subscriber(this::showTips));

        // The fields are cleared after API and validation errors but not after network errors, so
        // the user can retry a network failure without retyping.
        Observable.merge(apiError, lengthError, mismatchError).compose(lifecycleTransformer()).subscribe(RxSubscriptions.subscriber(ignored -> clearPasswordFields(password, confirmPassword, ignored)));
        // Only a non-null Result counts as success. A null value is dropped, and the progress
        // dialog still hides when the request completes.
        confirmResetPassword.filter(Notification::isOnNext).map(Notification::getValue).filter(result -> result != null).compose(lifecycleTransformer()).subscribe(RxSubscriptions.subscriber(this::onResetSuccess));
    }
}
