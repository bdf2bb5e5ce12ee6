/*
 * Singleton mapper that unwraps the value of a Notification; in bindStreams it runs after
 * IsOnNextFilter, so it only sees onNext notifications.
 */
package com.meituan.passport.yoda;

import rx.Notification;
import rx.functions.Func1;

final class ValueExtractor implements Func1 {
    private static final ValueExtractor INSTANCE = new ValueExtractor();

    private ValueExtractor() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((Notification) o).getValue();
    }
}
