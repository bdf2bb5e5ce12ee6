/*
 * Adapts an Observable to YodaRetryHandler.VerifyCallback: verify goes through passThrough, which
 * returns the wrapped Observable whatever codes it gets, so the retry handler receives the same
 * request Observable that start built.
 */
package com.meituan.passport.yoda;

import com.meituan.passport.errorchain.rx.YodaRetryHandler;

import rx.Observable;

final class ObservableBridge implements YodaRetryHandler.VerifyCallback {
    private final Observable observable;

    private ObservableBridge(Observable observable) {
        this.observable = observable;
    }

    public static YodaRetryHandler.VerifyCallback create(Observable observable) {
        return new ObservableBridge(observable);
    }

    @Override
    public Observable verify(String requestCode, String responseCode) {
        return YodaHandler.InfoHandler.passThrough(observable, requestCode, responseCode);
    }
}
