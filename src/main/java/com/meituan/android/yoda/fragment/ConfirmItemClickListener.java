/*
 * Click listener that captures a confirm-item handler, a card view and an item list when it is
 * created. On each click it passes all three, together with the clicked view, to the handler's
 * static click routine.
 */
package com.meituan.android.yoda.fragment;

import android.support.v7.widget.CardView;
import android.view.View;

import java.util.ArrayList;

final class ConfirmItemClickListener implements View.OnClickListener {

    private final ConfirmListFragment.ConfirmItemHandler handler;
    private final CardView card;
    /**
     * Only the list reference is stored, so changes the creator makes to the list afterwards are
     * seen at click time.
     */
    private final ArrayList items;

    private ConfirmItemClickListener(ConfirmListFragment.ConfirmItemHandler confirmItemHandler, CardView cardView, ArrayList arraylist) {
        this.handler = confirmItemHandler;
        this.card = cardView;
        this.items = arraylist;
    }

    public static View.OnClickListener create(ConfirmListFragment.ConfirmItemHandler confirmItemHandler, CardView cardView, ArrayList arraylist) {
        return new ConfirmItemClickListener(confirmItemHandler, cardView, arraylist);
    }

    @Override
    public void onClick(View view) {
        ConfirmListFragment.ConfirmItemHandler.handleItemClick(handler, card, items, view);
    }
}
