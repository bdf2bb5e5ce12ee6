/*
 * Singleton predicate that keeps only onNext notifications, dropping the error and completion
 * notifications that materialize adds in bindStreams.
 */
package com.meituan.passport.yoda;

import rx.Notification;
import rx.functions.Func1;

final class IsOnNextFilter implements Func1 {
    private static final IsOnNextFilter INSTANCE = new IsOnNextFilter();

    private IsOnNextFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((Notification) o).isOnNext();
    }
}
