/*
 * Stateless shared Func1 that maps an RxJava Notification to a Boolean showing whether it carries
 * an onNext value.
 */
package com.meituan.passport.dialogs;

import rx.Notification;
import rx.functions.Func1;

final class NotificationIsNextFunc implements Func1 {

    private static final NotificationIsNextFunc INSTANCE = new NotificationIsNextFunc();

    private NotificationIsNextFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object args0) {
        // Error and completion notifications give false, so this can serve as a filter predicate.
        return ((Notification) args0).isOnNext();
    }

}
