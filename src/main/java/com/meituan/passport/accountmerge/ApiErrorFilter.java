/*
 * Stateless singleton predicate for startUnion's Rx chain. It passes a Notification only when it
 * carries an error whose throwable is an ApiException, the same test as
 * AccountMergeFragment.isApiError.
 */
package com.meituan.passport.accountmerge;

import com.meituan.passport.exception.ApiException;

import rx.Notification;
import rx.functions.Func1;

final class ApiErrorFilter implements Func1 {
    private static final ApiErrorFilter INSTANCE = new ApiErrorFilter();

    private ApiErrorFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        Notification notification = (Notification) o;
        return notification.isOnError() && notification.getThrowable() instanceof ApiException;
    }
}
