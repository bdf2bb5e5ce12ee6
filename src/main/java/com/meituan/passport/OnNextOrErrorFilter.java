/*
 * Stateless shared predicate, through UserLockManager.isResultSuccess. It keeps onNext and onError
 * notifications and drops onCompleted ones, so a dialog's completion never arrives as a
 * notification value.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class OnNextOrErrorFilter implements Func1 { 

    private OnNextOrErrorFilter() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object notification) {
        return UserLockManager.isResultSuccess((Notification) notification);
    }

    private static final OnNextOrErrorFilter instance = new OnNextOrErrorFilter();
}
