/*
 * Runs user-lock dialogs one at a time through a lazily created singleton. lockUser returns a cold
 * observable: on subscription, lockAndSubscribe attaches the subscriber to lockResult and only
 * then pushes its params into the requests subject. concatMap turns each request into a deferred
 * dialog observable through UserLockRequestFunc and createLockObservable, and subscribes to the
 * next only after the previous completes. Dialog outcomes travel as materialized notifications,
 * and NotificationValueFunc unwraps the first one into a String or an error.
 */
package com.meituan.passport;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.dialogs.UserLockDialogFragment;

import java.lang.ref.WeakReference;

import rx.Notification;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.OnErrorThrowable;
import rx.subjects.PublishSubject;

public class UserLockManager {
    /**
     * A PublishSubject drops items sent while no one is subscribed, which is why requests must
     * only be pushed after lockResult has a subscriber.
     */
    private final PublishSubject<UserLockParams> requests;
    private final Observable<String> lockResult;

    private UserLockManager() {
        requests = PublishSubject.create();
        // Dialog requests are queued one after another; subscribers share the first result.
        lockResult = requests.concatMap(UserLockRequestFunc.create(this))
                .share()
                .take(1)
                .map(NotificationValueFunc.getInstance());
    }

    private static UserLockManager instance;

    /**
     * Synchronized so concurrent first calls cannot build two managers with separate request
     * queues.
     */
    public static synchronized UserLockManager getInstance() {
        if (instance == null) {
            instance = new UserLockManager();
        }
        return instance;
    }

    public Observable<String> lockUser(int lockCode, String displayMessage, String loginUsername, Activity hostActivity) {
        return Observable.create(LockOnSubscribe.create(this, new UserLockParams(lockCode, displayMessage, loginUsername, hostActivity)));
    }

    private Observable<Notification<String>> showUserLockDialog(UserLockParams params) {
        Observable<Notification<String>> result;
        // The activity is held weakly, so by the time a queued request is processed it may already
        // be gone.
        Activity hostActivity = params.activity.get();
        if (hostActivity == null) {
            // Emits nothing, so concatMap moves on to the next queued request and this request
            // contributes no result.
            result = Observable.empty();
        } else if (hostActivity instanceof FragmentActivity) {
            UserLockDialogFragment fragment = new UserLockDialogFragment();
            Bundle args = new Bundle();
            args.putString("username", params.username);
            args.putInt("code", params.code);
            args.putString("message", params.message);
            fragment.setArguments(args);
            ((FragmentActivity) hostActivity).getSupportFragmentManager().beginTransaction().add(fragment, "userlock").commitAllowingStateLoss();
            // Materializing turns fragment errors into values, so they pass through concatMap
            // without terminating the shared stream; the filter drops the completion notification.
            result = fragment.getResultObservable()
                    .materialize()
                    .filter(OnNextOrErrorFilter.getInstance());
        } else {
            // A single error notification, which extractValue later rethrows, so the subscriber
            // receives onError.
            result = Observable.just(Notification.<String>createOnError(new IllegalArgumentException("Activity not an instance of FragmentActivity")));
        }
        return result;
    }

    static Boolean isResultSuccess(Notification notification) {
        return notification.isOnNext() || notification.isOnError();
    }

    static String extractValue(Notification notification) {
        if (notification.isOnNext()) {
            return (String) notification.getValue();
        } else {
            // OnErrorThrowable.from wraps the throwable so the throw inside map reaches
            // subscribers as onError.
            throw OnErrorThrowable.from(notification.getThrowable());
        }
    }

    static class UserLockParams {
        final int code;
        final String message;
        final String username;
        /**
         * A weak reference keeps a request waiting in the queue from holding the activity in
         * memory.
         */
        final WeakReference<Activity> activity;

        UserLockParams(int code, String message, String username, Activity activity) {
            this.code = code;
            this.message = message;
            this.username = username;
            this.activity = new WeakReference<>(activity);
        }
    }

    final void lockAndSubscribe(UserLockParams params, Subscriber subscriber) {
        Subscription subscription = lockResult.subscribe(StringOnNextAction.create(subscriber),
                StringOnErrorAction.create(subscriber),
                StringOnCompletedAction.create(subscriber));
        // Unsubscribing the outer subscriber now also cancels its lockResult subscription.
        subscriber.add(subscription);
        // Sent after subscribing; if sent earlier, the PublishSubject would drop these params.
        requests.onNext(params);
    }

    final Observable createLockObservable(UserLockParams params) {
        return Observable.create(UserLockOnSubscribe.create(this, params));
    }

    final void subscribeLock(UserLockParams params, Subscriber subscriber) {
        Observable<Notification<String>> lockDialog = showUserLockDialog(params);
        Subscription subscription = lockDialog
                .subscribe(NotificationOnNextAction.create(subscriber),
                        ThrowableOnErrorAction.create(subscriber),
                        OnCompletedAction.create(subscriber));
        // Ties the dialog subscription to concatMap's inner subscriber, so cancelling that
        // subscriber also cancels the dialog observable.
        subscriber.add(subscription);
    }
}
