/*
 * Converts each rx Notification of Void into a Void by delegating to the static
 * BindPhoneActivity.handleTextNotification with the captured activity and EditText.
 */
package com.meituan.passport;

import android.widget.EditText;

import rx.Notification;
import rx.functions.Func1;

final class ActivityTextNotificationFunc implements Func1<Notification<Void>, Void> {
    private final BindPhoneActivity activity;
    private final EditText text;

    private ActivityTextNotificationFunc(BindPhoneActivity bindPhoneActivity, EditText editText) {
        this.activity = bindPhoneActivity;
        this.text = editText;
    }

    public static Func1<Notification<Void>, Void> create(BindPhoneActivity bindPhoneActivity, EditText editText) {
        return new ActivityTextNotificationFunc(bindPhoneActivity, editText);
    }

    /**
     * The notification arrives whole, so the handler sees next, error and completed kinds alike,
     * with no filtering by kind here.
     */
    @Override
    public Void call(Notification<Void> notification) {
        return BindPhoneActivity.handleTextNotification(this.activity, this.text, notification);
    }
}
