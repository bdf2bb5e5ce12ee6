/*
 * Action1 tied to one UserCenter that hands each Rx Notification to UserCenter.access$3500 with
 * that instance, for its side effect only.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Action1;

final class UserCenterNotificationHandler implements Action1 {
    private final UserCenter center;

    private UserCenterNotificationHandler(UserCenter userCenter) {
        this.center = userCenter;
    }

    public static Action1 create(UserCenter userCenter) {
        return new UserCenterNotificationHandler(userCenter);
    }

    @Override
    public void call(Object obj) {
        // An item that is not a Notification makes the cast throw ClassCastException.
        UserCenter.access$3500(this.center, (Notification) obj);
    }
}
