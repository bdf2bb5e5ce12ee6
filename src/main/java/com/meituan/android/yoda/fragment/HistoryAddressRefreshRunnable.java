/*
 * When run, asks the bound address fragment to adjust its list height; it holds only that one
 * fragment reference.
 */
package com.meituan.android.yoda.fragment;

final class HistoryAddressRefreshRunnable implements Runnable {

    private final HistoryAddressFragment fragment;

    private HistoryAddressRefreshRunnable(HistoryAddressFragment historyAddressFragment) {
        this.fragment = historyAddressFragment;
    }

    public static Runnable create(HistoryAddressFragment historyAddressFragment) {
        return new HistoryAddressRefreshRunnable(historyAddressFragment);
    }

    @Override
    public void run() {
        fragment.adjustListHeight();
    }
}
