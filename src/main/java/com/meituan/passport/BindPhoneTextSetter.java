/*
 * Rx action bound to one EditText fixed at creation. For each Notification it calls
 * BindPhoneActivity.startCountdownAndFocus with that field and the notification, and that method
 * does the actual work.
 */
package com.meituan.passport;

import android.widget.EditText;

import rx.Notification;
import rx.functions.Action1;

final class BindPhoneTextSetter implements Action1 { 

    private final EditText text;

    private BindPhoneTextSetter(EditText text) {
        this.text = text;
    }

    public static Action1 create(EditText text) {
        return new BindPhoneTextSetter(text);
    }

    @Override
    public void call(Object notification) {
        BindPhoneActivity.startCountdownAndFocus(text, (Notification<Boolean>) notification);
    }
}
