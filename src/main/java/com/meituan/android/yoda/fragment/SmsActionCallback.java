/*
 * Adapts CloseListener so that each close event calls clearInputFocus on the captured SmsFragment.
 * No other work or state lives in this class.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.listener.CloseListener;

final class SmsActionCallback implements CloseListener {

    private final SmsFragment fragment;

    private SmsActionCallback(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static CloseListener create(SmsFragment fragment) {
        return new SmsActionCallback(fragment);
    }

    @Override
    public void onClose() {
        fragment.clearInputFocus();
    }
}
