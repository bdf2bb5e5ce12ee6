/*
 * Bridges SmsObserver's permission callback to DynamicAccountLoginFragment, forwarding the integer
 * result unchanged to its requestSmsPermission method.
 */
package com.meituan.passport.mtui.mobileLogin;

import com.meituan.passport.sms.SmsObserver;

final class DynamicAccountLoginIndexListener implements SmsObserver.SmsPermissionListener {
    private final DynamicAccountLoginFragment fragment;

    private DynamicAccountLoginIndexListener(final DynamicAccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static SmsObserver.SmsPermissionListener create(final DynamicAccountLoginFragment fragment) {
        return new DynamicAccountLoginIndexListener(fragment);
    }

    /**
     * The result code is not checked or mapped here; its meaning is decided by the fragment.
     */
    @Override
    public void onResult(final int result) {
        fragment.requestSmsPermission(result);
    }
}
