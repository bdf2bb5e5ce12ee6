/*
 * Adapts a UuidProvider to RxJava's OnSubscribe so each subscription runs the provider's emitUuid
 * with that subscriber; built only through the static create factory.
 */
package com.meituan.passport.core;

import rx.Observable;
import rx.Subscriber;

final class UuidOnSubscribe implements Observable.OnSubscribe<String> {
    private final UuidProvider uuidProvider;

    private UuidOnSubscribe(UuidProvider uuidProvider) {
        this.uuidProvider = uuidProvider;
    }

    public static Observable.OnSubscribe<String> create(UuidProvider uuidProvider) {
        return new UuidOnSubscribe(uuidProvider);
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        uuidProvider.emitUuid(subscriber);
    }
}
