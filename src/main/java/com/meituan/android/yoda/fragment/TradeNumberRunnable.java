/*
 * Wraps hideKeyboard on the captured TradeNumberFragment in a Runnable, so hiding the keyboard can
 * be posted to a handler or view and run later.
 */
package com.meituan.android.yoda.fragment;

final class TradeNumberRunnable implements Runnable {

    private final TradeNumberFragment fragment;

    private TradeNumberRunnable(TradeNumberFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(TradeNumberFragment fragment) {
        return new TradeNumberRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.hideKeyboard();
    }
}
