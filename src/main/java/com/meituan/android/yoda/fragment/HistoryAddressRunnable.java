/*
 * When run, starts geolocation loading on the bound address fragment; the fragment is fixed at
 * creation.
 */
package com.meituan.android.yoda.fragment;

final class HistoryAddressRunnable implements Runnable {

    private final HistoryAddressFragment fragment;

    private HistoryAddressRunnable(HistoryAddressFragment historyAddressFragment) {
        this.fragment = historyAddressFragment;
    }

    public static Runnable create(HistoryAddressFragment historyAddressFragment) {
        return new HistoryAddressRunnable(historyAddressFragment);
    }

    @Override
    public void run() {
        fragment.loadGeolocation();
    }
}
