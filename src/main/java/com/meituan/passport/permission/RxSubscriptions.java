/*
 * Turns a request factory into an observable that first gathers the device fingerprint and uuid,
 * then runs the request built from them. It also turns a plain action into a subscriber. The
 * remaining methods are aliases that forward to one of these two.
 */
package com.meituan.passport.permission;

import com.meituan.passport.core.AppComponent;
import com.meituan.passport.core.FingerPrintProvider;
import com.meituan.passport.core.UuidProvider;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Rx helpers of passport: a request is built once the device fingerprint and uuid are known (the
 * two strings every account call carries), and plain actions become subscribers that ignore
 * errors.
 */
public class RxSubscriptions {

    /**
     * Fetches fingerprint and uuid, then subscribes to the request the function builds from them.
     */
    public static Observable toObservable(final Func2<String, String, ? extends Observable> request) {
        // The providers are read from AppComponent on every call, so one registered after startup
        // is used by later requests.
        FingerPrintProvider fingerPrintProvider = AppComponent.getInstance().getFingerPrintProvider();
        UuidProvider uuidProvider = AppComponent.getInstance().getUuidProvider();
        // A missing provider is replaced by a single empty value, so the request is still built.
        Observable<String> fingerPrint = fingerPrintProvider == null ? Observable.just("") : fingerPrintProvider.fingerPrintObservable();
        Observable<String> uuid = uuidProvider == null ? Observable.just("") : uuidProvider.UUIDObservable();
        // zip pairs the first fingerprint with the first uuid and calls request once for each
        // pair; fingerprint "f" and uuid "u" give request.call("f", "u"). If either source
        // completes without a value, no request is built.
        Observable requests = Observable.zip(fingerPrint, uuid, request);
        // zip emits the request observable itself; flatMap with an identity function subscribes to
        // it and passes its items on, so subscribers see the server results rather than the
        // observable.
        return requests.flatMap(new Func1<Observable, Observable>() {
            @Override
            public Observable call(Observable observable) {
                return observable;
            }
        });
    }

    public static Observable defer(Func2<String, String, ? extends Observable> request) {
        return toObservable(request);
    }

    public static Observable wrap(Func2<String, String, ? extends Observable> request) {
        return toObservable(request);
    }

    public static Observable execute(Func2<String, String, ? extends Observable> request) {
        return toObservable(request);
    }

    public static Observable fromFunc(Func2<String, String, ? extends Observable> request) {
        return toObservable(request);
    }

    public static Observable request(Func2<String, String, ? extends Observable> request) {
        return toObservable(request);
    }

    /**
     * A subscriber that hands each value to the action; errors and completion are ignored.
     */
    public static <T> Subscriber<T> toSubscriber(final Action1<T> action) {
        // Failures are swallowed here, so a caller that must react to errors needs its own
        // Subscriber.
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(T t) {
                action.call(t);
            }
        };
    }

    public static <T> Subscriber<T> wrap(Action1<T> action) {
        return toSubscriber(action);
    }

    public static <T> Subscriber<T> subscriber(Action1<T> action) {
        return toSubscriber(action);
    }

    public static <T> Subscriber<T> fromAction(Action1<T> action) {
        return toSubscriber(action);
    }
}
