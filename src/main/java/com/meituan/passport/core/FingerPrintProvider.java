/*
 * Exposes a device fingerprint, fetched by a subclass's blocking syncRequestfingerPrint, either as
 * an RxJava observable or by a direct call. The observable path goes through
 * FingerPrintOnSubscribe back into emitFingerPrint on the io scheduler, with no caching, so each
 * subscription fetches again.
 */
package com.meituan.passport.core;

import android.text.TextUtils;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public abstract class FingerPrintProvider {
    private Observable<String> fingerPrintRequestObservable() {
        return Observable.create(FingerPrintOnSubscribe.create(this))
                .subscribeOn(Schedulers.io());
    }

    final void emitFingerPrint(Subscriber<? super String> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            try {
                String fingerPrint = syncRequestfingerPrint();
                // A null or empty result becomes an IOException, so subscribers get onError
                // instead of an empty value.
                if (TextUtils.isEmpty(fingerPrint)) {
                    throw new IOException("fingerPrint is empty");
                }
                subscriber.onNext(fingerPrint);
                subscriber.onCompleted();
            } catch (IOException e) {
                subscriber.onError(e);
            }
        }
    }

    public Observable<String> fingerPrintObservable() {
        return fingerPrintRequestObservable();
    }

    /**
     * Blocking variant: an IOException yields an empty string, but any other result, null
     * included, is returned unchecked.
     */
    public String requestfingerPrint() {
        String UUID = "";
        try {
            UUID = syncRequestfingerPrint();
        } catch (IOException e) {
            UUID = "";
        }
        return UUID;
    }

    protected abstract String syncRequestfingerPrint() throws IOException;
}
