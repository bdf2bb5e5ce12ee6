/*
 * Adapts CloseListener so that a close event calls stopCountDown on the captured SmsFragment. The
 * class does nothing else and holds only that reference.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.listener.CloseListener;

final class SmsRefreshCallback implements CloseListener {

    private final SmsFragment fragment;

    private SmsRefreshCallback(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static CloseListener create(SmsFragment fragment) {
        return new SmsRefreshCallback(fragment);
    }

    @Override
    public void onClose() {
        fragment.stopCountDown();
    }
}
