/*
 * Wraps a call to focusInput on the captured PwdFragment in a Runnable, so focusing can be posted
 * and run later.
 */
package com.meituan.android.yoda.fragment;

final class PwdRefreshRunnable implements Runnable {

    private final PwdFragment fragment;

    private PwdRefreshRunnable(PwdFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(PwdFragment fragment) {
        return new PwdRefreshRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.focusInput();
    }
}
