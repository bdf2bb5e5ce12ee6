/*
 * Stateless Func1 that maps an Rx Notification to the result of
 * AccountMergeFragment.isNonApiError. One shared INSTANCE serves every caller.
 */
package com.meituan.passport.accountmerge;

import rx.Notification;
import rx.functions.Func1;

final class NotificationMergeFunc implements Func1<Notification, Object> {
    private static final NotificationMergeFunc INSTANCE = new NotificationMergeFunc();

    private NotificationMergeFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Notification notification) {
        return AccountMergeFragment.isNonApiError(notification);
    }
}
