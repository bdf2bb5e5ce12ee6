/*
 * Dialog that offers to upgrade the current user's account and drives the upgrade through a chain
 * of animations. user must be assigned before onCreate. The update button either hands off to the
 * web confirmation activity (needVerifyUnion 2) or calls the union API (needVerifyUnion 1). In the
 * API case the button, close button and rocket animate out while four points pulse. API results
 * set updateFinished and updateSucceeded, which decide whether each point keeps pulsing or ends.
 * After the fourth point ends, showResult shows success or a retry link. finishUnion dismisses the
 * dialog and emits user on userSubject at most once.
 */
package com.meituan.passport.accountmerge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.meituan.passport.R;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.core.AppComponent;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.permission.RxSubscriptions;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.User;

import java.lang.ref.WeakReference;

import rx.Notification;
import rx.Observable;
import rx.subjects.PublishSubject;

public class AccountMergeFragment extends DialogFragment {
    /**
     * Set once the API outcome is known. showPointWithState reads it to stop the points pulsing,
     * and the retry link clears it.
     */
    private boolean updateFinished = false;
    /**
     * Starts true, so success is assumed until markUpdateFailed runs; showView and showResult
     * branch on it.
     */
    private boolean updateSucceeded = true;
    private Animation updateButtonExitAnimation;
    private Animation closeButtonExitAnimation;
    private Animation rocketFlyAnimation;
    private Animation windowExitAnimation;
    private Animation backgroundExitAnimation;
    private Animation resultAnimation;
    private Animation pointAnimation;
    private View updateButton;
    private View window;
    private View closeButton;
    private View background;
    private View[] pointViews;
    private AppCompatTextView rocketView;
    private TextView resultText;
    private View rootView;
    /**
     * Set by the host activity and consumed by the next onResume, which then treats the update as
     * succeeded.
     */
    private boolean pendingResume = false;
    /**
     * Guards finishUnion so that dismissal and the userSubject emission happen once, however many
     * close paths fire.
     */
    private boolean finished = false;

    /**
     * Read from app settings in onCreate. When false, the close button is hidden, cancelling does
     * not finish, and the points start after a 1000 ms delay.
     */
    private boolean animationEnabled = true;

    private AccountApi accountApi;

    /**
     * Receives user when the dialog finishes. Being a PublishSubject, it reaches only subscribers
     * already attached at that moment.
     */
    protected PublishSubject<User> userSubject;

    /**
     * Must be set by the creator before onCreate. It is a plain field, not saved in arguments, so
     * an instance recreated without it removes itself.
     */
    protected User user;

    public AccountMergeFragment() {
        super();
        this.userSubject = PublishSubject.create();
        this.accountApi = AccountApiFactory.getInstance().create();
    }

    /**
     * Replaces every "${user.mobile}" with the user's mobile, or with "" when the user or mobile
     * is missing. For example, "a${user.mobile}b" gives "amb" with mobile "m" and "ab" with no
     * user. Text without the placeholder comes back unchanged, and an empty resource comes back as
     * "".
     */
    private String buildPlaneText(int resourceId, User user) {
        String text = getString(resourceId);
        if (TextUtils.isEmpty(text)) {
            text = "";
        } else if (text.contains("${user.mobile}")) {
            if (user != null && !TextUtils.isEmpty(user.mobile)) {
                text = text.replace("${user.mobile}", user.mobile);
            } else {
                text = text.replace("${user.mobile}", "");
            }
        }
        return text;
    }

    final Observable unionUser(String token, String merge_token, String merge_from) {
        return accountApi.unionUser(token, merge_token, merge_from);
    }

    void onUnionSuccess(Result result) {
        markUpdateSucceeded();
    }

    /**
     * Builds one request stream for token and fans it out to three subscribers. Notifications
     * passing ApiErrorFilter are unwrapped to their ApiException: those accepted by
     * ApiExceptionResolver go to ApiExceptionAction, and those accepted by ApiExceptionMapper join
     * the NotificationMergeFunc matches in ThrowableAction. onNext values go to ResultAction.
     * share() lets the subscriptions reuse one upstream run rather than each starting its own
     * request.
     */
    private void startUnion(final String token) {
        Observable shared = Observable.just(token)
                .switchMap(StringFunc.create(this))
                .share();
        Observable errors = shared.filter(ApiErrorFilter.getInstance())
                .map(NotificationThrowableFunc.getInstance())
                .cast(ApiException.class);
        Observable failedNext = shared.filter(NotificationMergeFunc.getInstance())
                .map(NotificationErrorFunc.getInstance());
        Observable unresolvedErrors = errors.filter(ApiExceptionMapper.getInstance());
        errors.filter(ApiExceptionResolver.getInstance()).subscribe(RxSubscriptions.wrap(ApiExceptionAction.create(this)));
        Observable.merge(failedNext, unresolvedErrors).subscribe(RxSubscriptions.wrap(ThrowableAction.create(this)));
        shared.filter(NotificationIsOnNextFunc.getInstance())
                .map(NotificationValueFunc.getInstance()).subscribe(RxSubscriptions.wrap(ResultAction.create(this)));
    }

    void onUnionError(Throwable throwable) {
        markUpdateFailed();
    }

    static Boolean isAlreadyBound(ApiException e) {
        // True exactly when the code is 101178. isNotAlreadyBound is its complement, so one of the
        // pair accepts any ApiException.
        return 101178 == e.code;
    }

    static Boolean isNotAlreadyBound(ApiException e) {
        return 101178 != e.code;
    }

    Observable unionRequest(final String token) {
        // materialize turns onNext, onError and onCompleted into Notification items. An error then
        // travels as a value that startUnion's filters can route, instead of ending the stream.
        return RxSubscriptions.toObservable(MergeFunc.create(this, token)).materialize();
    }

    static Boolean isNonApiError(Notification notification) {
        // Counterpart of isApiError: together they split error notifications by whether the
        // throwable is an ApiException. Value and completion notifications pass neither.
        return notification.isOnError() && !(notification.getThrowable() instanceof ApiException);
    }

    void showView(View view) {
        view.setVisibility(View.VISIBLE);
        // On success the exit animation is scheduled 800 ms later, and DismissHandler drops it if
        // the fragment is no longer visible by then.
        if (updateSucceeded) {
            new DismissHandler(this).sendEmptyMessageDelayed(0, 800);
        }
    }

    void markFailed(ApiException e) {
        markUpdateFailed();
    }

    /**
     * Posts one message per point, staggered 63 ms apart. The extra 1000 ms applies only when
     * animations are disabled and disable is false, which is the first run from
     * startUpdateAnimation; that gives 1000, 1063, 1126 and 1189 ms. Retries and resumes pass true
     * and start at 0, 63, 126 and 189 ms. A new ClickAnimator is made each time, so its count of
     * finished points starts from zero.
     */
    private void startPointAnimations(boolean disable) {
        ClickAnimator animator = new ClickAnimator(this);
        for (int i = 0; i < 4; i++) {
            int delay = (!animationEnabled && !disable) ? 1000 : 0;
            Message message = animator.obtainMessage(0, pointViews[i]);
            animator.sendMessageDelayed(message, 63 * i + delay);
        }
    }

    private static Boolean isApiError(Notification notification) {
        return notification.isOnError() && notification.getThrowable() instanceof ApiException;
    }

    void onUpdateClicked(View view) {
        handleUnionResult();
    }

    void onDismissClicked(View view) {
        finishUnion();
    }

    final void showCloseButton(View view) {
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(FragmentClickListener.create(this));
    }

    final void onCancelClicked(View view) {
        finishUnion();
    }

    /**
     * Needs rootView from onCreateView for the window token, which is why it runs from
     * onViewCreated.
     */
    private void hideKeyboard() {
        InputMethodManager inputmanger = (InputMethodManager) getActivity().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputmanger != null) {
            inputmanger.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    final void onDismissView(View view) {
        finishUnion();
    }

    /**
     * Must run after onViewCreated has found the views, because each listener captures its view
     * when constructed. Every listener hides its view when the animation ends. Subscriptions are
     * made here, before any animation starts, because the subjects do not replay. pointListener is
     * bound to closeButton, the view that showResult attaches pointAnimation to.
     */
    private void setupAnimations() {
        ViewAnimationListener updateButtonListener = new ViewAnimationListener(updateButton, this);
        ViewAnimationListener closeButtonListener = new ViewAnimationListener(closeButton, this);
        ViewAnimationListener backgroundListener = new ViewAnimationListener(background, this);
        ViewAnimationListener resultListener = new ViewAnimationListener(resultText, this);
        ViewAnimationListener pointListener = new ViewAnimationListener(closeButton, this);
        closeButtonListener.startEvents()
                .subscribe(RxSubscriptions.wrap(ClearClickAction.getInstance()));
        closeButtonListener.endEvents()
                .subscribe(RxSubscriptions.wrap(ViewAction.create(this)));
        updateButtonListener.startEvents()
                .subscribe(RxSubscriptions.wrap(StaticViewAction.getInstance()));
        backgroundListener.endEvents()
                .subscribe(RxSubscriptions.wrap(HandleViewAction.create(this)));
        resultListener.endEvents()
                .subscribe(RxSubscriptions.wrap(ResultViewAction.create(this)));
        pointListener.endEvents()
                .subscribe(RxSubscriptions.wrap(FragmentViewAction.create(this)));
        updateButtonExitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_update_button_exit);
        closeButtonExitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_close_button_exit);
        rocketFlyAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_rocket_fly);
        windowExitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_window_exit);
        backgroundExitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_close_button_exit);
        resultAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_point_start);
        pointAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_am_point_start);
        updateButtonExitAnimation.setAnimationListener(updateButtonListener);
        closeButtonExitAnimation.setAnimationListener(closeButtonListener);
        // AnticipateInterpolator with tension 2 first moves the window backwards before it leaves.
        windowExitAnimation.setInterpolator(new AnticipateInterpolator(2.0F));
        windowExitAnimation.setAnimationListener(new ViewAnimationListener(window, this));
        backgroundExitAnimation.setAnimationListener(backgroundListener);
        resultAnimation.setAnimationListener(resultListener);
        pointAnimation.setAnimationListener(pointListener);
    }

    final void onRetryClicked(View view) {
        // true skips the 1000 ms start delay.
        startPointAnimations(true);
    }

    private void bindClicks() {
        closeButton.setOnClickListener(ClickHandler.create(this));
        updateButton.setOnClickListener(ClickRetryListener.create(this));
    }

    static void disableClick(View view) {
        view.setOnClickListener(null);
    }

    private void finishUnion() {
        if (!finished) {
            finished = true;
            // dismissAllowingStateLoss lets this run even after the activity has saved its state,
            // for example from a delayed handler.
            dismissAllowingStateLoss();
            userSubject.onNext(user);
        }
    }

    void showResult() {
        // Reached after the fourth point finishes its end animation.
        resultText.setVisibility(View.VISIBLE);
        if (updateSucceeded) {
            resultText.setSelected(true);
            resultText.setText(R.string.passport_am_update_success);
        } else {
            resultText.setSelected(false);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString errorString = new SpannableString(getString(R.string.passport_am_repart_update));
            errorString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    updateFinished = false;
                    // Retry reissues the request only when needVerifyUnion is 1; otherwise the
                    // click only clears updateFinished.
                    if (user.needVerifyUnion == 1) {
                        startUnion(user.token);
                        startPointAnimations(true);
                        closeButton.setVisibility(View.GONE);
                        resultText.setVisibility(View.GONE);
                    }
                }
            }, 0, errorString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            errorString.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(this.getContext(), R.color.passport_am_union_failed)),
                    0, errorString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(getString(R.string.passport_am_update_failed)).append(errorString);
            // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
            resultText.setMovementMethod(LinkMovementMethod.getInstance());
            resultText.setText(builder);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setAnimation(pointAnimation);
        }
        // Plays in both branches. When it ends, resultListener hides the text and passes it to
        // ResultViewAction.
        resultText.startAnimation(resultAnimation);

    }

    static void clearClick(View view) {
        view.setOnClickListener(null);
    }

    private void handleUnionResult() {
        // With no user or token the button does nothing.
        if (user == null || user.token == null) {
            return;
        }
        // needVerifyUnion 2 with a jump URL opens the web confirmation, and 1 calls the API and
        // animates. Any other value, or 2 without a URL, does nothing.
        if (user.needVerifyUnion == 2 && !TextUtils.isEmpty(user.unionJumpUrl)) {
            openUnionJump();
        } else if (user.needVerifyUnion == 1) {
            startUnion(user.token);
            startUpdateAnimation();
        }
    }

    private void openUnionJump() {
        // The keys "token" and "jumpUrl" are the intent extras AccountMergeConfirmFragment reads.
        // Because the activity starts it, the result for request code 12 reaches the activity's
        // onActivityResult, not this fragment.
        Bundle b = new Bundle();
        b.putString("token", user.token);
        b.putString("jumpUrl", user.unionJumpUrl);
        Intent intent = new Intent("com.meituan.android.intent.action.accountmerge");
        intent.putExtras(b);
        getActivity().startActivityForResult(intent, 12);
    }

    private void startUpdateAnimation() {
        updateButton.startAnimation(updateButtonExitAnimation);
        // With animations on, the close button animates out and its end event goes to ViewAction.
        // With them off, the close button is already hidden and the points start here with the
        // 1000 ms delay.
        if (animationEnabled) {
            closeButton.startAnimation(closeButtonExitAnimation);
        } else {
            startPointAnimations(false);
        }
        rocketView.startAnimation(rocketFlyAnimation);
    }

    private void markUpdateFailed() {
        updateFinished = true;
        updateSucceeded = false;
    }

    private void markUpdateSucceeded() {
        updateFinished = true;
        updateSucceeded = true;
    }

    public void requestResumeFromActivity() {
        // The next onResume consumes this flag, marks success and plays the update animation.
        pendingResume = true;
    }

    public void playExitAnimationFromActivity() {
        // The background's end event goes to HandleViewAction; the window's end only hides the
        // window.
        background.startAnimation(backgroundExitAnimation);
        window.startAnimation(windowExitAnimation);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // With animations disabled, cancelling skips finishUnion, so user is not emitted and
        // finished stays false.
        if (animationEnabled) {
            finishUnion();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.PassportDialogFragment);
        animationEnabled = AppComponent.getInstance().getSettings().isAnimationEnabled();
        // Without a user the fragment removes itself. commitAllowingStateLoss is used because this
        // can run while state is being restored.
        if (user == null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(this).commitAllowingStateLoss();
        }
        // Only top-level fragments are retained, because the support library rejects
        // setRetainInstance on nested ones. Retaining keeps user and the progress flags across
        // configuration changes.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.passport_fragment_account_merge, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks success before the animation starts, so the points end instead of pulsing.
        if (pendingResume) {
            updateFinished = true;
            updateSucceeded = true;
            pendingResume = false;
            startUpdateAnimation();
        }
        // A visible first point means the point sequence was running when the fragment paused, so
        // it restarts without the 1000 ms delay. pointViews must already be set by onViewCreated.
        if (pointViews[0].getVisibility() == View.VISIBLE) {
            startPointAnimations(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeButton = view.findViewById(R.id.passport_am_window_close);
        updateButton = view.findViewById(R.id.passport_am_update_button);
        window = view.findViewById(R.id.passport_am_window);
        rocketView = (AppCompatTextView) view.findViewById(R.id.passport_am_window_rocket);
        background = view.findViewById(R.id.passport_am_background);
        resultText = (TextView) view.findViewById(R.id.passport_am_result);
        // The order matters: startPointAnimations staggers the points by index.
        pointViews = new View[]{
                view.findViewById(R.id.passport_am_point1),
                view.findViewById(R.id.passport_am_point2),
                view.findViewById(R.id.passport_am_point3),
                view.findViewById(R.id.passport_am_point4)};

        // Without animations there is no close button to animate out, and cancelling does not
        // finish either.
        if (!animationEnabled) {
            closeButton.setVisibility(View.GONE);
        }

        ((TextView) (view.findViewById(R.id.passport_am_window_plane_title)))
                .setText(getString(R.string.passport_am_account_update));
        String text = buildPlaneText(R.string.passport_am_plane_text, user);
        ((TextView) (view.findViewById(R.id.passport_am_window_plane_text))).setText(text);
        android.support.v4.view.ViewCompat.setBackgroundTintList(view.findViewById(R.id.passport_am_window_bg),
                ColorStateList.valueOf(UiUtils.getPrimaryColor(getContext())));
        android.support.v4.view.ViewCompat.setBackgroundTintList(rocketView,
                ColorStateList.valueOf(UiUtils.getPrimaryColor(getContext())));
        // Views are looked up first because bindClicks and setupAnimations use the fields set
        // above.
        hideKeyboard();
        bindClicks();
        setupAnimations();
    }

    /**
     * Handler that animates one point per message. It holds the fragment weakly, so pending
     * delayed messages do not keep it alive.
     */
    static class ClickAnimator extends Handler {
        WeakReference<AccountMergeFragment> fragmentRef;

        /**
         * Counts points that have completed in this run; showResult runs when it reaches exactly
         * 4.
         */
        Integer finishedCount = 0;

        ClickAnimator(AccountMergeFragment fragment) {
            fragmentRef = new WeakReference<AccountMergeFragment>(fragment);
        }

        final void countPoint(AccountMergeFragment fragment, View view) {
            synchronized (finishedCount) {
                finishedCount++;
                if (finishedCount == 4) {
                    fragment.showResult();
                }
            }
        }

        static void showPoint(Animation animation, View view) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animation);
        }

        /**
         * Chooses end once updateFinished is set and middle while the result is pending, so a
         * point keeps pulsing until the outcome is known.
         */
        static void showPointWithState(AccountMergeFragment fragment,
                                       Animation end, Animation middle, View view) {
            view.setVisibility(View.VISIBLE);
            if (fragment.updateFinished) {
                view.startAnimation(end);
            } else {
                view.startAnimation(middle);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            View view = (View) msg.obj;
            AccountMergeFragment fragment = fragmentRef.get();
            // Messages that arrive after the fragment is gone or hidden are dropped, so those
            // points never count toward four.
            if (fragment == null || !fragment.isVisible() || view == null) {
                return;
            }
            // Each point gets fresh animations and listeners, so every point's chain runs
            // independently. Start's end leads to AnimationAction with middle, middle's end to
            // AnimationPairAction with end and middle, and end's end to ViewAnimationAction with
            // this handler.
            Animation pointStart = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.passport_am_point_start);
            Animation pointMiddle = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.passport_am_point_middle);
            Animation pointEnd = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.passport_am_point_end);
            ViewAnimationListener endAnimListener = new ViewAnimationListener(view, fragment);
            ViewAnimationListener startAnimListener = new ViewAnimationListener(view, fragment);
            ViewAnimationListener middleAnimListener = new ViewAnimationListener(view, fragment);
            pointStart.setAnimationListener(startAnimListener);
            pointMiddle.setAnimationListener(middleAnimListener);
            pointEnd.setAnimationListener(endAnimListener);
            startAnimListener.endEvents().subscribe(
                    RxSubscriptions.wrap(AnimationAction.create(pointMiddle)));
            middleAnimListener.endEvents().subscribe(
                    RxSubscriptions.wrap(AnimationPairAction.create(fragment, pointEnd, pointMiddle)));
            endAnimListener.endEvents().subscribe(
                    RxSubscriptions.wrap(ViewAnimationAction.create(this, fragment)));
            view.startAnimation(pointStart);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns animation callbacks into View events on two subjects. The view and fragment are held
     * weakly, and events are dropped once either is gone or the fragment is detached. On end, the
     * view's animation is cleared and the view is set GONE before subscribers hear of it.
     */
    private static class ViewAnimationListener implements Animation.AnimationListener {
        private PublishSubject<View> endSubject;
        private PublishSubject<View> startSubject;
        WeakReference<View> viewRef;
        WeakReference<Fragment> fragmentRef;

        ViewAnimationListener(View view, Fragment fragment) {
            viewRef = new WeakReference<View>(view);
            fragmentRef = new WeakReference<Fragment>(fragment);
            endSubject = PublishSubject.create();
            startSubject = PublishSubject.create();
        }

        Observable<View> endEvents() {
            return endSubject;
        }

        Observable<View> startEvents() {
            return startSubject;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            View view = viewRef.get();
            Fragment fragment = fragmentRef.get();
            if (view == null || fragment == null || !fragment.isAdded()) {
                return;
            }
            view.clearAnimation();
            view.setVisibility(View.GONE);
            endSubject.onNext(view);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
            View view = viewRef.get();
            Fragment fragment = fragmentRef.get();
            if (view == null || fragment == null || !fragment.isAdded()) {
                return;
            }
            startSubject.onNext(view);
        }
    }

    /**
     * Plays the dialog's exit animation after the delay set by showView, only if the fragment is
     * still alive and visible.
     */
    private static class DismissHandler extends Handler {
        WeakReference<AccountMergeFragment> fragmentRef;

        DismissHandler(AccountMergeFragment fragment) {
            fragmentRef = new WeakReference<AccountMergeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AccountMergeFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isVisible()) {
                fragment.playExitAnimationFromActivity();
            }
        }
    }
}
