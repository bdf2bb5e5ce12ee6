/*
 * Retry callback for YodaRetryHandler that keeps the request observable it was given and, once
 * verification passes, hands it together with the request and response codes to
 * AccountRequests.passThrough, returning what that call gives.
 */
package com.meituan.passport.permission;

import com.meituan.passport.errorchain.rx.YodaRetryHandler;

import rx.Observable;

/**
 * After verification, runs the same request again.
 */
final class ObservableRetryCallback implements YodaRetryHandler.VerifyCallback {
    private final Observable observable;

    private ObservableRetryCallback(Observable observable) {
        this.observable = observable;
    }

    public static YodaRetryHandler.VerifyCallback of(Observable observable) {
        return new ObservableRetryCallback(observable);
    }

    @Override
    public Observable verify(String requestCode, String responseCode) {
        return AccountRequests.passThrough(observable, requestCode, responseCode);
    }
}
