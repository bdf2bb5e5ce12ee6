/*
 * Adapts a FingerPrintProvider to RxJava's OnSubscribe so that every subscription calls the
 * provider's emitFingerPrint with that subscriber; instances come only from the static create
 * factory.
 */
package com.meituan.passport.core;

import rx.Observable;
import rx.Subscriber;

final class FingerPrintOnSubscribe implements Observable.OnSubscribe<String> {
    private final FingerPrintProvider fingerPrintProvider;

    private FingerPrintOnSubscribe(FingerPrintProvider fingerPrintProvider) {
        this.fingerPrintProvider = fingerPrintProvider;
    }

    public static Observable.OnSubscribe<String> create(FingerPrintProvider fingerPrintProvider) {
        return new FingerPrintOnSubscribe(fingerPrintProvider);
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        fingerPrintProvider.emitFingerPrint(subscriber);
    }
}
