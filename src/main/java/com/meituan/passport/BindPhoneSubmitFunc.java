/*
 * An Rx Func2 that calls bindMobileLoginWithCode on the held activity. The first two arguments are
 * the EditText and Integer captured at creation, and the last two are the incoming items cast to
 * String.
 */
package com.meituan.passport;

import android.widget.EditText;

import rx.functions.Func2;

final class BindPhoneSubmitFunc implements Func2 {

    /**
     * All three fields are final, so every call from one instance reuses the same input field and
     * the same number.
     */
    private final BindPhoneActivity activity;
    private final EditText text;
    private final Integer integer;

    private BindPhoneSubmitFunc(BindPhoneActivity activity, EditText text, Integer integer) {
        this.activity = activity;
        this.text = text;
        this.integer = integer;
    }

    public static Func2 create(BindPhoneActivity activity, EditText text, Integer integer) {
        return new BindPhoneSubmitFunc(activity, text, integer);
    }

    @Override
    public Object call(Object o, Object o2) {
        return activity.bindMobileLoginWithCode(text, integer, (String) o, (String) o2);
    }
}
