/*
 * Shared stateless Func1 that maps each Result to the value of its getToken method.
 */
package com.meituan.passport;

import com.meituan.passport.pojo.Result;

import rx.functions.Func1;

final class ResultTokenGetter implements Func1 {
    private static final ResultTokenGetter instance = new ResultTokenGetter();

    private ResultTokenGetter() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // An item that is not a Result makes the cast throw ClassCastException.
        return ((Result) obj).getToken();
    }
}
