/*
 * Stateless shared Rx function used at the end of UserLockManager's pipeline. Through extractValue
 * it yields the String of an onNext notification and throws for any other kind.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class NotificationValueFunc implements Func1 { 

    private NotificationValueFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object notification) {
        return UserLockManager.extractValue((Notification) notification);
    }

    private static final NotificationValueFunc instance = new NotificationValueFunc();
}
