/*
 * Two-argument Rx function that turns a fingerprint and uuid, both cast to String, into the info
 * request Observable of the bound InfoHandler.
 */
package com.meituan.passport.yoda;

import rx.functions.Func2;

final class InfoCallFunc implements Func2 {
    private final YodaHandler.InfoHandler handler;

    private InfoCallFunc(YodaHandler.InfoHandler handler) {
        this.handler = handler;
    }

    public static Func2 create(YodaHandler.InfoHandler handler) {
        return new InfoCallFunc(handler);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return handler.requestInfo((String) fingerprint, (String) uuid);
    }
}
