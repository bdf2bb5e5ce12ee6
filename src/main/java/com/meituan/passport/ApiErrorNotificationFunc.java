/*
 * Predicate that decides for each rx Notification by delegating to BindPhoneActivity.isApiError.
 * It holds no state, so getInstance hands out one shared object.
 */
package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

final class ApiErrorNotificationFunc implements Func1<Notification, Boolean> {
    private static final ApiErrorNotificationFunc INSTANCE = new ApiErrorNotificationFunc();

    private ApiErrorNotificationFunc() {
    }

    public static Func1<Notification, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(Notification notification) {
        return BindPhoneActivity.isApiError(notification);
    }
}
