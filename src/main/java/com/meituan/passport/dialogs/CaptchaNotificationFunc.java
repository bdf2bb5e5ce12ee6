/*
 * Stateless Func1 that hands each RxJava Notification to CaptchaDialogFragment.mapNotification;
 * one shared instance serves every caller because nothing is stored.
 */
package com.meituan.passport.dialogs;

import rx.Notification;
import rx.functions.Func1;

final class CaptchaNotificationFunc implements Func1 {

    private static final CaptchaNotificationFunc INSTANCE = new CaptchaNotificationFunc();

    private CaptchaNotificationFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object args0) {
        // Any element that is not a Notification throws ClassCastException.
        return CaptchaDialogFragment.mapNotification((Notification) args0);
    }

}
