/*
 * Shared stateless Func1 that maps each Result to whatever its success method returns.
 */
package com.meituan.passport;

import com.meituan.passport.pojo.Result;

import rx.functions.Func1;

final class ResultSuccessGetter implements Func1 {
    private static final ResultSuccessGetter instance = new ResultSuccessGetter();

    private ResultSuccessGetter() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // An item that is not a Result makes the cast throw ClassCastException.
        return ((Result)o).success();
    }
}
