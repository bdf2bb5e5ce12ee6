/*
 * Captures an adapter and a row position at bind time, and on a click hands that position to the
 * adapter's onItemClick, which passes it to the dialog's list listener.
 */
package com.meituan.android.yoda.widget.dialog;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    private final DialogBuilder.ItemAdapter adapter;
    private final int position;

    private ItemClickListener(DialogBuilder.ItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(DialogBuilder.ItemAdapter adapter, int position) {
        return new ItemClickListener(adapter, position);
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(position, v);
    }
}
