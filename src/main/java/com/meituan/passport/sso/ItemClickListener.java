/*
 * Forwards a click on a row of SSOPopupWindow's list to selectView, passing the clicked row so the
 * popup can find its index.
 */
package com.meituan.passport.sso;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private final SSOPopupWindow popup;

    private ItemClickListener(SSOPopupWindow popup) {
        this.popup = popup;
    }

    public static View.OnClickListener create(SSOPopupWindow popup) {
        return new ItemClickListener(popup);
    }

    @Override
    public void onClick(View v) {
        popup.selectView(v);
    }
}
