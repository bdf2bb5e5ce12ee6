/*
 * Acts as RetryErrorHandler's retry action for MobileCheckService. It keeps one Observable, and
 * each retry returns that same object through MobileCheckService.toObservable, so retrying
 * resubscribes to the original request.
 */
package com.meituan.passport.service;

import com.meituan.passport.errorchain.rx.RetryErrorHandler;

import rx.Observable;

final class ObservableSupplier implements RetryErrorHandler.RetryAction {
    private final Observable observable;

    private ObservableSupplier(Observable observable) {
        this.observable = observable;
    }

    public static RetryErrorHandler.RetryAction create(Observable observable) {
        return new ObservableSupplier(observable);
    }

    @Override
    public Observable retry() {
        return MobileCheckService.toObservable(observable);
    }
}
