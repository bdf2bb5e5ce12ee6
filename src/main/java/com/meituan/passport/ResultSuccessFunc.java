/*
 * A stateless Func1 shared through one static instance that maps each Result to its success()
 * value, for use as a filter or mapping step.
 */
package com.meituan.passport;

import com.meituan.passport.pojo.Result;

import rx.functions.Func1;

final class ResultSuccessFunc implements Func1 {

    private static final ResultSuccessFunc INSTANCE = new ResultSuccessFunc();

    private ResultSuccessFunc() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((Result) o).success();
    }
}
