/*
 * Stateless singleton predicate that tells whether a started URL matches the fixed failure
 * callback, via YodaConfirmFragment.isFailedUrl.
 */
package com.meituan.passport.yoda;

import rx.functions.Func1;

final class FailUrlFilter implements Func1 {
    private static final FailUrlFilter INSTANCE = new FailUrlFilter();

    private FailUrlFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return YodaConfirmFragment.isFailedUrl((String) o);
    }
}
