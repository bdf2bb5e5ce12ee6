/*
 * Stateless shared Func1 that passes each Notification to
 * CaptchaDialogFragment.mapResultNotification, a different mapping method from the one
 * CaptchaNotificationFunc calls.
 */
package com.meituan.passport.dialogs;

import rx.Notification;
import rx.functions.Func1;

final class CaptchaResultFunc implements Func1 {

    private static final CaptchaResultFunc INSTANCE = new CaptchaResultFunc();

    private CaptchaResultFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object args0) {
        // Any element that is not a Notification fails this cast.
        return CaptchaDialogFragment.mapResultNotification((Notification) args0);
    }

}
