/*
 * Two-argument Rx function bound to a CodeHandler and the request params; given fingerprint and
 * uuid, both cast to String, it returns the verify request Observable from requestVerify.
 */
package com.meituan.passport.yoda;

import java.util.Map;

import rx.functions.Func2;

final class CodeCallFunc implements Func2 {
    private final YodaHandler.CodeHandler handler;
    private final Map params;

    private CodeCallFunc(YodaHandler.CodeHandler handler, Map params) {
        this.handler = handler;
        this.params = params;
    }

    public static Func2 create(YodaHandler.CodeHandler handler, Map params) {
        return new CodeCallFunc(handler, params);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return handler.requestVerify(params, (String) fingerprint, (String) uuid);
    }
}
