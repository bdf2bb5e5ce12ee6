/*
 * Wraps focusPhoneInput on the captured SmsFragment in a Runnable, so moving focus to the phone
 * input can be posted and run later.
 */
package com.meituan.android.yoda.fragment;

final class SmsRefreshRunnable implements Runnable {

    private final SmsFragment fragment;

    private SmsRefreshRunnable(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(SmsFragment fragment) {
        return new SmsRefreshRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.focusPhoneInput();
    }
}
