/*
 * Wraps a call to updateCountdown on the captured SmsFragment$3 object in a Runnable, so the
 * update can be posted and run later.
 */
package com.meituan.android.yoda.fragment;

final class SmsCountdownRunnable implements Runnable {

    private final SmsFragment$3 fragment;

    private SmsCountdownRunnable(SmsFragment$3 fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(SmsFragment$3 fragment) {
        return new SmsCountdownRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.updateCountdown();
    }
}
