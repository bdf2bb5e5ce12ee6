/*
 * Result callback that casts its result to a raw ArrayList and passes it, with the bound address
 * fragment, to the fragment's static selection change handler; any other result type throws
 * ClassCastException.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.listener.ResultCallback;

import java.util.ArrayList;

final class HistoryAddressListCallback implements ResultCallback {

    private final HistoryAddressFragment fragment;

    private HistoryAddressListCallback(HistoryAddressFragment historyAddressFragment) {
        this.fragment = historyAddressFragment;
    }

    public static ResultCallback create(HistoryAddressFragment historyAddressFragment) {
        return new HistoryAddressListCallback(historyAddressFragment);
    }

    @Override
    public void onResult(Object obj) {
        HistoryAddressFragment.onSelectionChanged(fragment, (ArrayList) obj);
    }
}
