/*
 * Predicate over rx Notifications that delegates to BindPhoneActivity.isTerminal. It holds no
 * state, so one shared instance is used.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class TerminalNotificationFunc implements Func1<Notification, Boolean> {
    private static final TerminalNotificationFunc INSTANCE = new TerminalNotificationFunc();

    private TerminalNotificationFunc() {
    }

    public static Func1<Notification, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(Notification notification) {
        return BindPhoneActivity.isTerminal(notification);
    }
}
