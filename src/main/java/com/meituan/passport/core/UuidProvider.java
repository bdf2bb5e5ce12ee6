/*
 * Supplies a device UUID from a subclass's blocking syncRequestUUID, either as an observable or by
 * a direct call. The observable runs through UuidOnSubscribe into emitUuid on the io scheduler and
 * reuses the uuid field once it is set, so later subscribers skip the request.
 */
package com.meituan.passport.core;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public abstract class UuidProvider {
    private Observable<String> uuidObservable;
    private String uuid;


    /**
     * Caches the first successful UUID. On IOException it emits nothing and terminates the
     * subscriber with the error.
     */
    final void emitUuid(Subscriber<? super String> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            // A null result is not cached, so the next subscription requests again.
            if (uuid == null) {
                try {
                    uuid = syncRequestUUID();
                    subscriber.onNext(uuid);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            } else {
                subscriber.onNext(uuid);
                subscriber.onCompleted();
            }
        }
    }

    public Observable<String> UUIDObservable() {
        // Built lazily once and handed to every caller; each subscription still runs emitUuid.
        if (uuidObservable == null) {
            uuidObservable = Observable.create(UuidOnSubscribe.create(this))
                    .subscribeOn(Schedulers.io());
        }
        return uuidObservable;
    }

    /**
     * Bypasses the cached uuid and requests every time; an IOException gives an empty string.
     */
    public String getUUID() {
        String UUID = "";
        try {
            UUID = syncRequestUUID();
        } catch (IOException e) {
            UUID = "";
        }
        return UUID;
    }

    protected abstract String syncRequestUUID() throws IOException;
}
