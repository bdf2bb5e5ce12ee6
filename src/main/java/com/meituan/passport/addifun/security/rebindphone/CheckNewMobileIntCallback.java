/*
 * Forwards each SmsPermissionListener result to CheckNewMobileFragment.requestReadSmsPermission,
 * and the constructor is private, so instances come only from create.
 */
package com.meituan.passport.addifun.security.rebindphone;

import com.meituan.passport.sms.SmsPermissionListener;

final class CheckNewMobileIntCallback implements SmsPermissionListener {
    private final CheckNewMobileFragment fragment;

    private CheckNewMobileIntCallback(CheckNewMobileFragment checkNewMobileFragment) {
        this.fragment = checkNewMobileFragment;
    }

    public static SmsPermissionListener create(CheckNewMobileFragment checkNewMobileFragment) {
        return new CheckNewMobileIntCallback(checkNewMobileFragment);
    }

    @Override
    public void onResult(int i) {
        // The int goes through untouched, so the fragment alone decides what each value means.
        this.fragment.requestReadSmsPermission(i);
    }
}
