/*
 * Adapts CloseListener so that each close event calls clearEditFocus on the captured
 * TradeNumberFragment. The class keeps no other state and does no other work.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.listener.CloseListener;

final class TradeNumberRefreshCallback implements CloseListener {

    private final TradeNumberFragment fragment;

    private TradeNumberRefreshCallback(TradeNumberFragment fragment) {
        this.fragment = fragment;
    }

    public static CloseListener create(TradeNumberFragment fragment) {
        return new TradeNumberRefreshCallback(fragment);
    }

    @Override
    public void onClose() {
        fragment.clearEditFocus();
    }
}
