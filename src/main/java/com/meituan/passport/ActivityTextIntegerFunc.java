/*
 * Maps each Integer to Void by calling the static BindPhoneActivity.handleTextInteger with the
 * captured activity and EditText, so a stream of Integers becomes a stream of that handler's
 * results.
 */
package com.meituan.passport;

import android.widget.EditText;

import rx.functions.Func1;

final class ActivityTextIntegerFunc implements Func1<Integer, Void> {
    private final BindPhoneActivity activity;
    /**
     * Fixed at creation and passed with every call.
     */
    private final EditText text;

    private ActivityTextIntegerFunc(BindPhoneActivity bindPhoneActivity, EditText editText) {
        this.activity = bindPhoneActivity;
        this.text = editText;
    }

    public static Func1<Integer, Void> create(BindPhoneActivity bindPhoneActivity, EditText editText) {
        return new ActivityTextIntegerFunc(bindPhoneActivity, editText);
    }

    @Override
    public Void call(Integer num) {
        return BindPhoneActivity.handleTextInteger(this.activity, this.text, num);
    }
}
