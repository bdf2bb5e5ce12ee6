/*
 * Click listener bound to one AccountLoginFragment. Every click calls trackSmsLoginClick to report
 * an analytics click, after the user_sms_login button's action has run.
 */
package com.meituan.passport.mtui.mobileLogin;

import android.view.View;

final class SmsLoginClickListener implements View.OnClickListener {

    private final AccountLoginFragment fragment;

    private SmsLoginClickListener(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(AccountLoginFragment fragment) {
        return new SmsLoginClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.trackSmsLoginClick(v);
    }
}
