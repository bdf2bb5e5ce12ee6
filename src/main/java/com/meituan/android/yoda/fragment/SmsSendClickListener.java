/*
 * Forwards clicks to onSendClick on the captured SmsFragment, with the clicked view. The listener
 * holds only the fragment reference and adds no logic.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class SmsSendClickListener implements View.OnClickListener {

    private final SmsFragment fragment;

    private SmsSendClickListener(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SmsFragment fragment) {
        return new SmsSendClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onSendClick(view);
    }
}
