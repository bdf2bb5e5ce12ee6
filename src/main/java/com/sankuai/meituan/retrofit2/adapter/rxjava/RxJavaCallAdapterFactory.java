/*
 * Lets service methods return Observable types: for raw types other than Observable get returns
 * null, so the Retrofit can try other factories. For Observable<Foo> it reports Foo, or a
 * wildcard's upper bound, as the response type. The adapter returns a cold Observable in which
 * each subscription clones the call, runs it synchronously on the configured scheduler, and ties
 * unsubscription to canceling that clone.
 */
package com.sankuai.meituan.retrofit2.adapter.rxjava;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.CallAdapter;
import com.sankuai.meituan.retrofit2.HttpException;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Lets service methods return {@code Observable<T>}: each subscription runs a clone of the call
 * and emits the body of a successful response, or fails with the error (an HTTP error status as
 * {@link HttpException}).
 */
public final class RxJavaCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Applied through subscribeOn, so the blocking execute runs on this scheduler's threads.
     */
    private final Scheduler scheduler;

    private RxJavaCallAdapterFactory(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Calls are subscribed on the given scheduler.
     */
    public static RxJavaCallAdapterFactory createWithScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        return new RxJavaCallAdapterFactory(scheduler);
    }

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Type rawType = returnType instanceof ParameterizedType ? ((ParameterizedType) returnType).getRawType() : returnType;
        if (rawType != Observable.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Observable return type must be parameterized as Observable<Foo>");
        }
        Type argument = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        // Observable<? extends User> gives User, so the response converter is chosen for User.
        final Type responseType = argument instanceof WildcardType ? ((WildcardType) argument).getUpperBounds()[0] : argument;
        return new CallAdapter<Observable<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public <R> Observable<?> adapt(final Call<R> call) {
                Observable<R> observable = Observable.create(new Observable.OnSubscribe<R>() {
                    @Override
                    public void call(Subscriber<? super R> subscriber) {
                        // A call runs at most once, so each subscription runs its own clone;
                        // subscribing again sends a new request.
                        final Call<R> clone = call.clone();
                        // Unsubscribing cancels the clone; the IOException this causes is not
                        // delivered, thanks to the check in the catch.
                        subscriber.add(Subscriptions.create(new Action0() {
                            @Override
                            public void call() {
                                clone.cancel();
                            }
                        }));
                        try {
                            Response<R> response = clone.execute();
                            // Nothing is emitted to a subscriber that left during the exchange.
                            if (subscriber.isUnsubscribed()) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                // Exactly one item then completion; for 204 and 205 the item is
                                // null.
                                subscriber.onNext(response.body());
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(new HttpException(response));
                            }
                        } catch (Throwable t) {
                            // Errors that RxJava treats as fatal are rethrown rather than passed
                            // to onError.
                            Exceptions.throwIfFatal(t);
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(t);
                            }
                        }
                    }
                });
                return observable.subscribeOn(scheduler);
            }
        };
    }
}
