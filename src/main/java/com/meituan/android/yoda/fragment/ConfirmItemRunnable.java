/*
 * Deferred task that passes a bound confirm-item handler, item list and card view to the handler's
 * static item routine when run.
 */
package com.meituan.android.yoda.fragment;

import android.support.v7.widget.CardView;

import java.util.ArrayList;

final class ConfirmItemRunnable implements Runnable {

    private final ConfirmListFragment.ConfirmItemHandler handler;
    private final ArrayList items;
    private final CardView card;

    private ConfirmItemRunnable(ConfirmListFragment.ConfirmItemHandler confirmItemHandler, ArrayList arraylist, CardView cardView) {
        this.handler = confirmItemHandler;
        this.items = arraylist;
        this.card = cardView;
    }

    /**
     * The argument order is handler, list, card, which differs from the click listener's order of
     * handler, card, list; the differing types keep a swap from compiling.
     */
    public static Runnable create(ConfirmListFragment.ConfirmItemHandler confirmItemHandler, ArrayList arraylist, CardView cardView) {
        return new ConfirmItemRunnable(confirmItemHandler, arraylist, cardView);
    }

    @Override
    public void run() {
        ConfirmListFragment.ConfirmItemHandler.handleItems(handler, items, card);
    }
}
