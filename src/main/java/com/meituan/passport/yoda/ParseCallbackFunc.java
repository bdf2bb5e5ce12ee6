/*
 * Singleton mapper that turns a callback URL string into YodaCallbackCodes, read from its
 * request_code and response_code query parameters.
 */
package com.meituan.passport.yoda;

import rx.functions.Func1;

final class ParseCallbackFunc implements Func1 {
    private static final ParseCallbackFunc INSTANCE = new ParseCallbackFunc();

    private ParseCallbackFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return YodaConfirmFragment.parseCallback((String) o);
    }
}
