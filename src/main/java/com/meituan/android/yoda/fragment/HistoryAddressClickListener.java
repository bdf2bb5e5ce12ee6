/*
 * Click listener bound to one history address row. The adapter, the row's item and its position
 * are captured at creation and passed, with the clicked view, to the adapter's static click
 * routine.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class HistoryAddressClickListener implements View.OnClickListener {

    private final HistoryAddressFragment.HistoryAddressAdapter handler;
    private final HistoryAddressFragment.HistoryAddressItem item;
    /**
     * The position is fixed when the listener is made, so if rows move without the listener being
     * rebound, a click reports the old index.
     */
    private final int position;

    private HistoryAddressClickListener(HistoryAddressFragment.HistoryAddressAdapter historyAddressAdapter, HistoryAddressFragment.HistoryAddressItem historyAddressItem, int position) {
        this.handler = historyAddressAdapter;
        this.item = historyAddressItem;
        this.position = position;
    }

    public static View.OnClickListener create(HistoryAddressFragment.HistoryAddressAdapter historyAddressAdapter, HistoryAddressFragment.HistoryAddressItem historyAddressItem, int position) {
        return new HistoryAddressClickListener(historyAddressAdapter, historyAddressItem, position);
    }

    @Override
    public void onClick(View view) {
        HistoryAddressFragment.HistoryAddressAdapter.onItemClicked(handler, item, position, view);
    }
}
