/*
 * Builds and runs one passport request through a fluent builder. Its aliases (then, add and the
 * named setters) all set the same fields, so the order of configuration before execute does not
 * change the result. execute wraps the observable in the rx error handler's onErrorResume, shows
 * the progress dialog and observes on the Android main thread. For each item it calls the success
 * callback, then builds and runs the linked next chain from the mapper. Errors that survive the rx
 * stage reach the view error handler, and either completion or an error hides the dialog.
 */
package com.meituan.passport.chain;

import android.support.v4.app.FragmentManager;

import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.errorchain.handler.ViewErrorHandler;
import com.meituan.passport.errorchain.rx.RxErrorHandler;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Runs one passport request: the rx error chain may recover the request, a progress dialog shows
 * while it runs, the result goes to the success callback (or to the next request) on the main
 * thread, and what errors remain go through the view error chain.
 */
public class RequestChain {
    private RxErrorHandler rxErrorHandler;
    private ViewErrorHandler viewErrorHandler;
    private FragmentManager fragmentManager;
    private Observable observable;
    private SuccessCallback successCallback;
    /**
     * next and mapper are set together by add(next, mapper). onNext calls mapper whenever next is
     * non-null, so a chain with a next must also have a non-null mapper.
     */
    private RequestChain next;
    private MappedRequest.ObservableMapper mapper;

    /**
     * create and newBuilder are interchangeable; each returns a fresh chain with every field null.
     */
    public static RequestChain create() {
        return new RequestChain();
    }

    public static RequestChain newBuilder() {
        return new RequestChain();
    }

    public RequestChain rxErrorHandler(RxErrorHandler rxErrorHandler) {
        this.rxErrorHandler = rxErrorHandler;
        return this;
    }

    public RequestChain viewErrorHandler(ViewErrorHandler viewErrorHandler) {
        this.viewErrorHandler = viewErrorHandler;
        return this;
    }

    public RequestChain fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public RequestChain observable(Observable observable) {
        this.observable = observable;
        return this;
    }

    public RequestChain successCallback(SuccessCallback successCallback) {
        this.successCallback = successCallback;
        return this;
    }

    /**
     * then and add below are plain aliases; setting the same kind of value twice keeps only the
     * last one.
     */
    public RequestChain then(RxErrorHandler rxErrorHandler) {
        return rxErrorHandler(rxErrorHandler);
    }

    public RequestChain then(ViewErrorHandler viewErrorHandler) {
        return viewErrorHandler(viewErrorHandler);
    }

    public RequestChain then(FragmentManager fragmentManager) {
        return fragmentManager(fragmentManager);
    }

    public RequestChain then(Observable observable) {
        return observable(observable);
    }

    public RequestChain then(SuccessCallback successCallback) {
        return successCallback(successCallback);
    }

    public RequestChain add(RxErrorHandler rxErrorHandler) {
        return rxErrorHandler(rxErrorHandler);
    }

    public RequestChain add(ViewErrorHandler viewErrorHandler) {
        return viewErrorHandler(viewErrorHandler);
    }

    public RequestChain add(FragmentManager fragmentManager) {
        return fragmentManager(fragmentManager);
    }

    public RequestChain add(Observable observable) {
        return observable(observable);
    }

    public RequestChain add(SuccessCallback successCallback) {
        return successCallback(successCallback);
    }

    /**
     * The next request is built by the mapper from this request's result.
     */
    public RequestChain add(RequestChain next, MappedRequest.ObservableMapper mapper) {
        // Replaces any earlier link, so a chain holds at most one next request.
        this.next = next;
        this.mapper = mapper;
        return this;
    }

    public void execute() {
        // The observable must be set before execute; a null one makes the observeOn call below
        // throw a NullPointerException.
        Observable request = observable;
        if (rxErrorHandler != null) {
            // The rx handler gets the first try at errors and may swap in a recovered stream, so
            // the view handler only sees errors that it passes on.
            request = rxErrorHandler.onErrorResume(request);
        }
        // The dialog is asked for before subscribing, so it shows even when the request answers at
        // once.
        showProgress(true);
        // No subscribeOn is applied here, so the request runs on whatever scheduler its observable
        // already carries; only the callbacks move to the main thread.
        request.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                showProgress(false);
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is hidden before the view handler runs. With no view handler, the
                // error ends here with nothing shown.
                showProgress(false);
                if (viewErrorHandler != null) {
                    viewErrorHandler.handleError(e);
                }
            }

            @Override
            public void onNext(Object result) {
                // Runs once for every emitted item, so a stream with several items calls the
                // callback, and starts the next chain, once per item.
                if (successCallback != null) {
                    successCallback.onSuccess(result);
                }
                if (next != null) {
                    // The mapper sees the same result the callback saw; if it returns null, the
                    // next chain is skipped and no error is raised.
                    Observable nextRequest = mapper.apply(result);
                    if (nextRequest != null) {
                        // The next chain uses its own handlers and its own fragmentManager; with
                        // no fragmentManager, it runs without a dialog.
                        next.observable(nextRequest).execute();
                    }
                }
            }
        });
    }

    /**
     * subscribe and start are aliases of execute; each call subscribes to the observable again.
     */
    public void subscribe() {
        execute();
    }

    public void start() {
        execute();
    }

    /**
     * A missing fragmentManager turns the dialog off for this chain rather than causing a failure.
     */
    private void showProgress(boolean show) {
        if (fragmentManager != null) {
            ProgressDialogFragment.updateVisibility(fragmentManager, show);
        }
    }
}
