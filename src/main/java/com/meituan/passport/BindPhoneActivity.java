/*
 * Binds a phone number to the account identified by the "ticket" extra, using an SMS code the user
 * requests and then enters. onCreate wires every reactive pipeline once in bindViews. Get-code
 * clicks drive the SMS request, its progress dialog, error tips and countdowns. Values pushed into
 * sendCodeSubject drive the bind request, its progress dialog and error tips, and lead to
 * onBindSuccess. The ticket, accountApi and userCenter must be set before bindViews runs, because
 * the pipelines read them when a request fires.
 */
package com.meituan.passport;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.dialogs.AlertDialogFragment;
import com.meituan.passport.dialogs.CaptchaDialogFragment;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.dialogs.UserPhoneBindedErrorFragment;
import com.meituan.passport.errorchain.rx.ShareLoginErrorHandler;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.User;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Notification;
import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Lifecycle-bound subscriptions use lifecycleTransformer from the RxAppCompatActivity superclass,
 * so every UI pipeline below is composed with it before subscribing.
 */
public final class BindPhoneActivity extends RxAppCompatActivity {

    /**
     * The request methods read this field's text at the moment a request fires, not when the
     * button became enabled, so the number sent is whatever is in the box at click time.
     */
    EditText mobileInput;
    Button getCodeButton;
    private AccountApi accountApi;
    /**
     * Read once from the launching intent and sent unchanged with both the code request and the
     * bind request.
     */
    private String ticket;
    private UserCenter userCenter;
    /**
     * Each value starts one bind request and is passed to it as needMessage. A login click pushes
     * 0, and the phone-already-bound flow pushes further values. Because the consumer uses
     * switchMap, a new value drops the result of a bind still in flight.
     */
    final PublishSubject<Integer> sendCodeSubject = PublishSubject.create();

    /**
     * Back and the toolbar up arrow both end here, so leaving always goes through the confirm
     * dialog; its positive button has a null listener and only dismisses.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        // Building a dialog on an activity that is already finishing would attach it to a window
        // about to go away, so nothing is shown then.
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.passport_tip)
                    .setMessage(R.string.passport_bind_continue_tip_login_not_complete)
                    .setPositiveButton(R.string.passport_bind_continue_login, null)
                    .setNegativeButton(R.string.passport_bind_quit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules closing, so with a missing ticket onCreate still runs to the end
        // and builds the views before the activity goes away.
        readTicketFromIntent();
        setContentView(R.layout.passport_acticity_bind_phone);
        userCenter = UserCenter.from(this);
        accountApi = AccountApiFactory.getInstance().create();
        setupActionBar();
        bindViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean syncState = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returns true so the up arrow counts as handled and the framework does no up
                // navigation of its own.
                onBackPressed();
                break;
            default:
                syncState = super.onOptionsItemSelected(item);
                break;
        }
        return syncState;
    }

    private void readTicketFromIntent() {
        ticket = getIntent().getStringExtra("ticket");
        if (TextUtils.isEmpty(ticket)) {
            finish();
        }
    }

    private void setupActionBar() {
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
            actionBar.setTitle(R.string.passport_bind_phone);
        }
    }

    private void bindViews() {
        findViewById(R.id.term_area).setVisibility(View.GONE);
        mobileInput = (EditText) findViewById(R.id.mobile);
        Observable<CharSequence> mobileText = RxTextView.textChanges(mobileInput);
        mobileInput.requestFocus();

        // The service is fetched through the application context; a failure to show the keyboard
        // is ignored below.
        InputMethodManager inputMethodManager = (InputMethodManager) mobileInput.getContext().getApplicationContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        try {
            inputMethodManager.showSoftInput(mobileInput, 0);
        } catch (Exception e) {
            // the soft keyboard is only a convenience
        }
        getCodeButton = (Button) findViewById(R.id.getCode);
        // RxView.clicks installs one click listener per subscription, so share lets the request
        // switchMap and the progress flag both see every click without one subscriber replacing
        // the other's listener.
        Observable<Void> getCodeClick = RxView.clicks(getCodeButton).share();

        EditText mCode = (EditText) findViewById(R.id.dynamicCode);

        Observable<CharSequence> codeText = RxTextView.textChanges(mCode);
        Button login = (Button) findViewById(R.id.login);
        login.setText(R.string.passport_bind_completed);
        Observable<Void> loginClick = RxView.clicks(login).share();

        View mobileClear = findViewById(R.id.clear_mobile);
        View codeClear = findViewById(R.id.clear_code);

        Observable<Boolean> mobileFocus = RxView.focusChanges(mobileInput);
        Observable<Boolean> codeFocus = RxView.focusChanges(mCode);
        // The clear button beside the mobile field shows only while that field has text and has
        // focus; combineLatest re-evaluates on every text or focus change.
        Observable.combineLatest(mobileText
                        .map(BindPhoneActivity::isNonEmptyText), mobileFocus,
                BindPhoneActivity::visibilityIfBoth)
                .compose(lifecycleTransformer())
                .subscribe(RxSubscriptions
                        .toSubscriber(mobileClear::setVisibility));
        Observable.combineLatest(codeText
                        .map(BindPhoneActivity::isNonEmptyCodeText), codeFocus,
                BindPhoneActivity::codeVisibilityIfBoth)
                .compose(lifecycleTransformer())
                .subscribe(RxSubscriptions
                        .toSubscriber(codeClear::setVisibility));

        // Clearing the text also re-emits through mobileText, which hides this button and updates
        // both button enabled states.
        RxView.clicks(mobileClear)
                .compose(lifecycleTransformer())
                .subscribe(RxSubscriptions
                        .toSubscriber(this::clearMobileText));

        RxView.clicks(codeClear)
                .compose(lifecycleTransformer())
                .subscribe(RxSubscriptions
                        .toSubscriber(aVoid -> clearCodeText(mCode, aVoid)));
        // A new click while a request is pending drops the earlier request's outcome through
        // switchMap. materialize turns errors into values so this stream never terminates. share
        // keeps the many filters below from each starting their own request.
        Observable<Notification<Boolean>> sendCodeResultNotification = getCodeClick.switchMap(this::requestSmsCode).share();

        // Shows the blocking progress dialog on a click and hides it once the request's
        // notifications reach onCompleted or onError. On success materialize emits an onNext and
        // then onCompleted, so the flag goes true then false.
        Observable<Boolean> blockingProgressFlag =
                getCodeClick.map(BindPhoneActivity::alwaysTrueForVoid)
                        .mergeWith(sendCodeResultNotification.filter(BindPhoneActivity::isTerminal)
                                .map(BindPhoneActivity::alwaysFalseForNotification));
        ProgressDialogFragment.show(getSupportFragmentManager(), blockingProgressFlag.compose(lifecycleTransformer()));

        // Failures are split by type: ApiExceptions carry a server code and go to per-code
        // handling, while any other throwable gets the IO or clock tip.
        final Observable<ApiException> error = sendCodeResultNotification
                .filter(BindPhoneActivity::isApiError)
                .map(Notification::getThrowable)
                .cast(ApiException.class);

        Observable<Throwable> error2 = sendCodeResultNotification
                .filter(BindPhoneActivity::isErrorNonApi)
                .map(Notification::getThrowable);

        final Observable<ApiException> error101012 = error.filter(BindPhoneActivity::isCode101012);

        final Observable<ApiException> error101089 = error.filter(BindPhoneActivity::isCode101089);

        final Observable<ApiException> error101090 = error.filter(BindPhoneActivity::isCode101090);

        // ApiExceptions with any of these codes get no generic tip. 101012, 101089 and 101090 get
        // their own tip streams, while 101040 and 101039 produce no tip from this chain.
        final List<Integer> sendCodeHandledCodes = Arrays.asList(101040, 101039, 101012, 101089, 101090);
        final Observable<ApiException> error2Api = error.filter(
                apiException -> notInList(sendCodeHandledCodes, apiException));

        // Focus moves to the code field only when the request emitted true, that is, when
        // ResultSuccessFunc judged the Result successful.
        sendCodeResultNotification.filter(BindPhoneActivity::isSendCodeSuccess)
                .compose(lifecycleTransformer()).subscribe(RxSubscriptions
                .toSubscriber(notification -> focusCodeInput(mCode, notification)));

        // Every send-code failure ends in exactly one tips dialog, shown under the "tips" tag.
        Observable.merge(
                error101012.map(BindPhoneActivity::tipsFor101012),
                error101089.map(BindPhoneActivity::tipsFor101089),
                error101090.map(BindPhoneActivity::tipsFor101090),
                error2Api.map(BindPhoneActivity::tipsForSendCodeError),
                error2.map(this::tipsForIoOrClockError))
                .compose(lifecycleTransformer())
                .subscribe(RxSubscriptions
                        .toSubscriber(this::showTipsDialog));

        // short "message sent" countdown shown on the button after a successful request
        final Observable<Long> messageSentCountdown =
                sendCodeResultNotification.filter(BindPhoneActivity::isTrueNext)
                        .compose(lifecycleTransformer())
                        .switchMap(notification -> startCountdownAndFocus(mCode, notification))
                        .share();

        // Starts the 60-second retry wait either on a 101089 error or when the short message-sent
        // countdown reaches 0. For example, a success emits 2, 1, 0 over two seconds, and on 0 the
        // button counts 60 down to 0. switchMap restarts the wait on each trigger, and share lets
        // the label and the enabled flag follow one timer.
        Observable<Long> retryCountdown = Observable.merge(
                error101089
                        .map(BindPhoneActivity::alwaysTrueForApiError),
                messageSentCountdown
                        .filter(BindPhoneActivity::isZeroCountdown)
                        .map(BindPhoneActivity::alwaysTrueForLong)
        )
                .switchMap(BindPhoneActivity::startCountdown)
                .share();

        // The message-sent countdown values are never mapped to labels; during those two seconds
        // the button keeps the text set in startCountdownAndFocus.
        Observable<String> countdown = retryCountdown
                .map(this::countdownLabel)
                .compose(lifecycleTransformer());
        countdown.subscribe(RxSubscriptions
                .toSubscriber(getCodeButton::setText));

        // The get-code button is enabled only when the number is valid, no request is pending, the
        // retry countdown is at 0 and no 101090 error has been seen. startWith(true) lets
        // combineLatest emit before those streams fire. After a 101090 its stream stays false, so
        // the button stays disabled for the rest of the activity's life.
        Observable.combineLatest(
                mobileText.map(BindPhoneActivity::isValidMobileText),
                blockingProgressFlag.map(BindPhoneActivity::negate).startWith(true),
                retryCountdown.map(BindPhoneActivity::isZeroLong).startWith(true),
                error101090.map(BindPhoneActivity::alwaysFalseForApiError).startWith(true),
                BindPhoneActivity::allTrue)
                .compose(lifecycleTransformer())
                .subscribe(RxSubscriptions
                        .toSubscriber(getCodeButton::setEnabled));

        // A login click asks for a bind with needMessage 0; onBindSuccess treats 0 as the default
        // case and finishes at once.
        loginClick.subscribe(RxSubscriptions
                .toSubscriber(this::emitSendCode));

        // Same structure as the send-code stream: switchMap keeps only the latest bind,
        // materialize keeps the stream alive across errors, and share avoids duplicate requests.
        Observable<Notification<User>> sendCodeNotification = sendCodeSubject
                .switchMap(needMessage -> bindMobileLogin(mCode, needMessage)).share();

        // Progress is shown for every value pushed into the subject, including values fed back
        // from the 101055 flow, and hidden on the bind's terminal notification.
        Observable<Boolean> loginProgressFlag
                = sendCodeSubject.map(BindPhoneActivity::alwaysTrueForInteger)
                .mergeWith(sendCodeNotification
                        .filter(BindPhoneActivity::isBindTerminal)
                        .map(BindPhoneActivity::alwaysFalseForBindNotification));
        ProgressDialogFragment.show(getSupportFragmentManager(), loginProgressFlag.compose(lifecycleTransformer()));

        Observable<ApiException> loginError = sendCodeNotification
                .filter(BindPhoneActivity::isBindApiError)
                .map(Notification::getThrowable)
                .cast(ApiException.class);

        Observable<Throwable> loginErrorAll = sendCodeNotification
                .filter(BindPhoneActivity::isBindErrorNonApi)
                .map(Notification::getThrowable);
        final Observable<ApiException> error101093 = loginError
                .filter(BindPhoneActivity::isCode101093);
        final Observable<ApiException> error101094 = loginError
                .filter(BindPhoneActivity::isCode101094);
        final Observable<ApiException> error101095 = loginError
                .filter(BindPhoneActivity::isCode101095);
        // Codes in this list skip the generic bind tip; 101055 is handled by a fragment, not a
        // tips dialog.
        final List<Integer> bindHandledCodes = Arrays.asList(101093, 101094, 101095, 101055);
        final Observable<ApiException> loginList = loginError
                .filter(apiException -> notInBindList(bindHandledCodes, apiException));
        // For 101055 the fragment's Observable supplies follow-up values, and each one re-enters
        // sendCodeSubject to run the bind again with that value as needMessage.
        final Observable<Integer> loginError101055
                = loginError.filter(BindPhoneActivity::isCode101055)
                .flatMap(this::showPhoneBindedError);

        loginError101055.subscribe(RxSubscriptions
                .toSubscriber(sendCodeSubject::onNext));

        Observable.merge(
                error101093.map(BindPhoneActivity::tipsFor101093),
                error101094.map(BindPhoneActivity::tipsFor101094),
                error101095.map(BindPhoneActivity::tipsFor101095),
                loginList.map(BindPhoneActivity::tipsForBindError),
                loginErrorAll.map(this::tipsForBindIoOrClockError))
                .compose(lifecycleTransformer())
                .subscribe(RxSubscriptions
                        .toSubscriber(this::showBindTipsDialog));
        // For 101093, 101094 and 101095 the entered code is wiped as well as shown in a tip, so
        // the user must type a new one.
        Observable.merge(
                error101093.map(BindPhoneActivity::emptyErrorMessage),
                error101094.map(BindPhoneActivity::emptyErrorMessageFor101094),
                error101095.map(BindPhoneActivity::emptyErrorMessageFor101095))
                .compose(lifecycleTransformer())
                .subscribe(RxSubscriptions
                        .toSubscriber(mCode::setText));

        // Pairs the returned User with the latest subject value. The subject emits before its
        // request can answer, so the pair carries the needMessage that started the successful
        // bind.
        Observable.combineLatest(
                sendCodeNotification.filter(Notification::isOnNext).map(Notification::getValue),
                sendCodeSubject,
                Pair::create)
                .compose(lifecycleTransformer())
                .subscribe(RxSubscriptions
                        .toSubscriber(this::onBindSuccess));

        // Login is enabled only while both the number and the code pass UiUtils validation; the
        // non-short-circuit and gives the same result here.
        Observable.combineLatest(mobileText
                        .map(BindPhoneActivity::isValidMobileForLogin),
                codeText
                        .map(BindPhoneActivity::isValidCodeText),
                BindPhoneActivity::andBoolean)
                .compose(lifecycleTransformer())
                .subscribe(RxSubscriptions
                        .toSubscriber(login::setEnabled));
    }

    /**
     * The click value is ignored; only the constant 0 is forwarded.
     */
    private void emitSendCode(Void aVoid) {
        sendCodeSubject.onNext(0);
    }

    /**
     * A system clock error gets its own message, and any other non-API failure gets the generic IO
     * message.
     */
    private AlertDialogFragment.SimpleTipsWithKnownButton tipsForIoOrClockError(Throwable e) {
        return AlertDialogFragment.SimpleTipsWithKnownButton.create(getString(UiUtils.isSystemClockError(e) ? R.string.passport_login_tips_system_clock_error : R.string.passport_tips_io_error));
    }

    private void showTipsDialog(AlertDialogFragment.SimpleTipsWithKnownButton alertDialogFragment) {
        alertDialogFragment.show(getSupportFragmentManager(), "tips");
    }

    /**
     * Only code 101156 is swallowed, by showing its message and finishing; any other throwable
     * passes on unchanged as an error.
     */
    private Observable handleSendCodeError(Throwable throwable) {
        return handleBindErrorOnActivity(throwable, this);
    }

    /**
     * CaptchaDialogFragment receives sendCodeForMobile, which repeats the code request with the
     * given string as the captcha.
     */
    private <T> Observable<T> showCaptchaIfNeeded(Throwable throwable) {
        return CaptchaDialogFragment.retryWithCaptcha(throwable, this, this::sendCodeForMobile);
    }

    /**
     * Order matters. Captcha handling wraps the raw request, then the Result is mapped to a
     * success Boolean, then 101156 is intercepted, then everything is materialized. When 101156
     * turns the error into an empty Observable, only onCompleted arrives, so the progress dialog
     * closes with no tip and no countdown.
     */
    private Observable<Notification<Boolean>> requestSmsCode(Void aVoid) {
        return ((Observable<Result>) RxSubscriptions.toObservable(this::requestBindCode))
                .onErrorResumeNext(this::showCaptchaIfNeeded)
                .map((Func1<Result, Boolean>) ResultSuccessFunc.get())
                .onErrorResumeNext(this::handleSendCodeError)
                .materialize();
    }

    private void showBindTipsDialog(AlertDialogFragment.SimpleTipsWithKnownButton alertDialogFragment) {
        alertDialogFragment.show(getSupportFragmentManager(), "tips");
    }

    private AlertDialogFragment.SimpleTipsWithKnownButton tipsForBindIoOrClockError(Throwable e) {
        return AlertDialogFragment.SimpleTipsWithKnownButton.create(getString(UiUtils.isSystemClockError(e) ? R.string.passport_login_tips_system_clock_error : R.string.passport_tips_io_error));
    }

    /**
     * ShareLoginErrorHandler gets the current mobile text; whatever it returns as an error reaches
     * materialize and is sorted by the bind error filters.
     */
    private Observable handleBindError(Object throwable) {
        return new ShareLoginErrorHandler(this, mobileInput.getText().toString())
                .handleError((Throwable) throwable);
    }

    /**
     * For example, 0 gives the "retrieve code" label and 45 gives the retry-delay text formatted
     * with 45.
     */
    private String countdownLabel(Long countdown) {
        return countdown == 0 ?
                getString(R.string.passport_retrieve_verify_code) :
                getString(R.string.passport_retry_delay_certain_seconds, countdown);
    }

    /**
     * Switches the button to the "message sent" text, moves focus to the code field and places the
     * cursor after any existing text. It then emits 2 at once, 1 after one second and 0 after two
     * seconds.
     */
    private Observable<Long> startCountdownAndFocus(EditText editText, Notification notification) {
        getCodeButton.setText(getString(R.string.passport_message_send));
        editText.setHint(R.string.passport_code_tip);
        editText.requestFocus();
        final Editable editable = editText.getText();
        if (!TextUtils.isEmpty(editable)) {
            // Only a non-empty Editable gets a selection, so the cursor lands after any code
            // already typed.
            Selection.setSelection(editable, editable.length());
        }
        return Observable.interval(1, TimeUnit.SECONDS)
                .take(2)
                .map(BindPhoneActivity::remainingMessageSentSeconds)
                .startWith(2L);
    }

    /**
     * The Boolean only triggers the timer. It emits 60 at once, then 59 down to 0 once per second,
     * ending 60 seconds later.
     */
    private static Observable<Long> startCountdown(Boolean start) {
        return Observable.interval(1, TimeUnit.SECONDS)
                .take(60)
                .map(BindPhoneActivity::remainingSeconds)
                .startWith(60L);
    }

    private void clearMobileText(Void aVoid) {
        mobileInput.setText("");
    }

    private static void clearCodeText(EditText editText, Void aVoid) {
        editText.setText("");
    }

    private static void focusCodeInput(EditText editText, Notification notification) {
        editText.requestFocus();
    }

    /**
     * Used as the captcha callback; the two-argument lambda is handed to
     * RxSubscriptions.toObservable like the first request.
     */
    private Observable sendCodeForMobile(String result) {
        return RxSubscriptions.toObservable((name, mail) -> requestBindCodeWithCaptcha(result, name, mail));
    }

    /**
     * 101156 is handled first, so that error completes quietly; every other error then goes
     * through ShareLoginErrorHandler before materialize.
     */
    private Observable<Notification<User>> bindMobileLogin(EditText editText, Integer needMessage) {
        return ((Observable<User>) RxSubscriptions.toObservable((name, mail) -> bindMobileLoginWithCode(editText, needMessage, name, mail)))
                .onErrorResumeNext(this::handleBindErrorForThrowable)
                .onErrorResumeNext(this::handleBindError)
                .materialize();
    }

    /**
     * Reads the number and the code at call time and passes needMessage through unchanged with the
     * ticket.
     */
    private Observable<User> bindMobileLoginWithCode(EditText editText, Integer needMessage, String name, String mail) {
        return accountApi.bindmobilelogin(mobileInput.getText().toString(),
                editText.getText().toString(), ticket, needMessage, name, mail);
    }

    /**
     * The first attempt sends an empty captcha; requestBindCodeWithCaptcha differs only in sending
     * the given one.
     */
    private Observable<Result> requestBindCode(String name, String mail) {
        return accountApi.bindMobileLoginCode(mobileInput.getText().toString(),
                "", ticket, name, mail);
    }

    private Observable<Result> requestBindCodeWithCaptcha(String captcha, String name, String mail) {
        return accountApi.bindMobileLoginCode(mobileInput.getText().toString(),
                captcha, ticket, name, mail);
    }

    /**
     * A materialized request stream ends in exactly one of these two notification kinds, so this
     * marks when its progress should stop.
     */
    static Boolean isTerminal(Notification notification) {
        return notification.isOnError() || notification.isOnCompleted();
    }

    static Boolean isApiError(Notification notification) {
        return notification.isOnError() && notification.getThrowable() instanceof ApiException;
    }

    static Boolean isErrorNonApi(Notification notification) {
        return notification.isOnError() && !(notification.getThrowable() instanceof ApiException);
    }

    private static Boolean alwaysTrueForInteger(Integer integer) {
        return true;
    }

    private static Boolean isZeroLong(Long countdown) {
        return countdown.longValue() == 0;
    }

    private static Boolean alwaysTrueForLong(Long countdown) {
        return true;
    }

    /**
     * Maps the interval index onto seconds left: index 0 gives 59 and index 59 gives 0.
     */
    private static Long remainingSeconds(Long countdown) {
        return 60 - countdown - 1;
    }

    /**
     * Index 0 gives 1 and index 1 gives 0, following the startWith value of 2.
     */
    private static Long remainingMessageSentSeconds(Long countdown) {
        return 2 - countdown - 1;
    }

    private static Boolean isValidCodeText(CharSequence charSequence) {
        return UiUtils.isValidCode(charSequence.toString());
    }

    private static Boolean isNonEmptyText(CharSequence editable) {
        return !TextUtils.isEmpty(editable);
    }

    /**
     * Maps the two conditions to a View visibility constant for the clear button.
     */
    static Integer visibilityIfBoth(Boolean mobileValid, Boolean mobileInputFocussed) {
        return mobileValid && mobileInputFocussed ? View.VISIBLE : View.GONE;
    }

    static Boolean allTrue(Boolean mobileFlag, Boolean progressFlag, Boolean countFlag, Boolean isValidApi) {
        return mobileFlag && progressFlag && countFlag && isValidApi;
    }

    private static Boolean isZeroCountdown(Long aLong) {
        return aLong == 0;
    }

    private static Boolean negate(Boolean validInt) {
        return !validInt;
    }

    static Boolean alwaysFalseForNotification(Notification notification) {
        return false;
    }

    private static Boolean alwaysTrueForVoid(Void aVoid) {
        return true;
    }

    static String emptyErrorMessage(ApiException apiException) {
        return "";
    }

    /**
     * The int code is autoboxed to Integer, so contains matches the Integer elements built by
     * Arrays.asList.
     */
    private static Boolean notInList(List integers, ApiException codeAndMessage) {
        return !(integers.contains(codeAndMessage.code));
    }

    static AlertDialogFragment.SimpleTipsWithKnownButton tipsFor101093(ApiException codeAndMessage) {
        return AlertDialogFragment.SimpleTipsWithKnownButton.create(codeAndMessage.getMessage());
    }

    /**
     * The returned Observable's values are fed back into sendCodeSubject by the 101055 pipeline.
     */
    final Observable showPhoneBindedError(ApiException codeAndMessage) {
        return UserPhoneBindedErrorFragment.showBindedError(codeAndMessage.getMessage(), this);
    }

    static Boolean isCode101055(ApiException codeAndMessage) {
        return codeAndMessage.code == 101055;
    }

    static Boolean isCode101095(ApiException codeAndMessage) {
        return 101095 == codeAndMessage.code;
    }

    static Boolean isCode101094(ApiException codeAndMessage) {
        return 101094 == codeAndMessage.code;
    }

    static Boolean isCode101093(ApiException codeAndMessage) {
        return 101093 == codeAndMessage.code;
    }

    static Boolean isCode101090(ApiException codeAndMessage) {
        return 101090 == codeAndMessage.code;
    }

    static AlertDialogFragment.SimpleTipsWithKnownButton tipsFor101089(ApiException aPair) {
        return AlertDialogFragment.SimpleTipsWithKnownButton.create(aPair.getMessage());
    }

    static Boolean isCode101089(ApiException codeAndMessage) {
        return 101089 == codeAndMessage.code;
    }

    static AlertDialogFragment.SimpleTipsWithKnownButton tipsFor101090(ApiException codeAndMessage) {
        return AlertDialogFragment.SimpleTipsWithKnownButton.create(codeAndMessage.getMessage());
    }

    static Boolean isCode101012(ApiException codeAndMessage) {
        return 101012 == codeAndMessage.code;
    }

    static AlertDialogFragment.SimpleTipsWithKnownButton tipsForSendCodeError(ApiException codeAndMessage) {
        return AlertDialogFragment.SimpleTipsWithKnownButton.create(codeAndMessage.getMessage());
    }

    static AlertDialogFragment.SimpleTipsWithKnownButton tipsFor101012(ApiException codeAndMessage) {
        return AlertDialogFragment.SimpleTipsWithKnownButton.create(codeAndMessage.getMessage());
    }

    static Boolean alwaysFalseForApiError(ApiException apiException) {
        return false;
    }

    static Boolean alwaysTrueForApiError(ApiException apiException) {
        return true;
    }

    static String emptyErrorMessageFor101094(ApiException codeAndMessage) {
        return "";
    }

    private static Boolean isValidMobileForLogin(CharSequence editable) {
        return editable != null && UiUtils.isValidMobile(editable.toString());
    }

    private static Boolean isNonEmptyCodeText(CharSequence editable) {
        return !TextUtils.isEmpty(editable);
    }

    private static Boolean isValidMobileText(CharSequence editable) {
        return editable != null && UiUtils.isValidMobile(editable.toString());
    }

    static Integer codeVisibilityIfBoth(Boolean edit, Boolean finish) {
        return edit && finish ? View.VISIBLE : View.GONE;
    }

    private static Boolean andBoolean(Boolean edit, Boolean edit1) {
        return edit & edit1;
    }

    static Boolean alwaysFalseForBindNotification(Notification notification) {
        return false;
    }

    static String emptyErrorMessageFor101095(ApiException codeAndMessage) {
        return "";
    }

    static AlertDialogFragment.SimpleTipsWithKnownButton tipsForBindError(ApiException codeAndMessage) {
        return AlertDialogFragment.SimpleTipsWithKnownButton.create(codeAndMessage.getMessage());
    }

    static AlertDialogFragment.SimpleTipsWithKnownButton tipsFor101095(ApiException codeAndMessage) {
        return AlertDialogFragment.SimpleTipsWithKnownButton.create(codeAndMessage.getMessage());
    }

    static AlertDialogFragment.SimpleTipsWithKnownButton tipsFor101094(ApiException codeAndMessage) {
        return AlertDialogFragment.SimpleTipsWithKnownButton.create(codeAndMessage.getMessage());
    }

    private static Boolean isBindErrorNonApi(Notification notification) {
        return notification.isOnError() && !(notification.getThrowable() instanceof ApiException);
    }

    static Boolean isBindApiError(Notification notification) {
        return notification.isOnError() && notification.getThrowable() instanceof ApiException;
    }

    static Boolean isBindTerminal(Notification notification) {
        return notification.isOnError() || notification.isOnCompleted();
    }

    private static Boolean notInBindList(List integers, ApiException codeAndMessage) {
        return !(integers.contains(codeAndMessage.code));
    }

    /**
     * The cast holds because the send-code stream maps each Result to a Boolean before
     * materialize.
     */
    static Boolean isTrueNext(Notification notification) {
        return notification.isOnNext() && (Boolean) notification.getValue();
    }

    static Boolean isSendCodeSuccess(Notification notification) {
        return notification.isOnNext() && (Boolean) notification.getValue();
    }

    /**
     * The tip's only button finishes the activity. With an empty message, or an activity already
     * finishing, nothing is shown and nothing is finished here.
     */
    private void showBindSuccessTip(String message) {
        if (!isFinishing() && !TextUtils.isEmpty(message)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.passport_tip)
                    .setMessage(message)
                    .setNegativeButton(R.string.passport_bind_success, this::finishOnCancel)
                    .show();
        }
    }

    private Observable handleBindErrorForThrowable(Throwable throwable) {
        return handleBindErrorOnActivity(throwable, this);
    }

    /**
     * For 101156 the toast and finish run on the UI thread, since the error may arrive on another
     * thread. Returning empty ends the stream without an error, so no tip follows.
     */
    private Observable handleBindErrorOnActivity(Throwable throwable, Activity activity) {
        if (throwable instanceof ApiException) {
            final ApiException e = (ApiException) throwable;
            // this error ends the binding: show its message and close the page
            if (e.code == 101156) {
                activity.runOnUiThread(() -> showErrorAndFinish(activity, e));
                return Observable.empty();
            }
        }
        return Observable.error(throwable);
    }

    private void showErrorAndFinish(Activity activity, ApiException message) {
        Toast.makeText(activity, message.getMessage(), Toast.LENGTH_SHORT).show();
        finish();
    }

    private void finishOnCancel(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * The user is stored and RESULT_OK set before any finish, so the caller sees success whichever
     * branch runs. needMessage 1 or 2 shows a tip whose button then finishes; any other value,
     * such as the 0 from a login click, finishes at once.
     */
    private void onBindSuccess(Pair<User, Integer> userSource) {
        userCenter.setUser(userSource.first);
        setResult(Activity.RESULT_OK);
        switch (userSource.second) {
            case 1:
                showBindSuccessTip(getResources().getString(R.string.passport_bind_confirm_type_1_tip));
                break;
            case 2:
                showBindSuccessTip(getResources().getString(R.string.passport_bind_confirm_type_2_tip));
                break;
            default:
                finish();
                break;
        }
    }

}
