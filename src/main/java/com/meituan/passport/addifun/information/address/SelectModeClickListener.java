/*
 * Passes clicks on the view it is attached to, together with that view, to the select-mode
 * fragment's onLeftClicked, so the fragment handles them without implementing
 * View.OnClickListener.
 */
package com.meituan.passport.addifun.information.address;

import android.view.View;

final class SelectModeClickListener implements View.OnClickListener {
    private final SelectModeAddressListFragment fragment;

    private SelectModeClickListener(SelectModeAddressListFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener of(SelectModeAddressListFragment fragment) {
        return new SelectModeClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onLeftClicked(v);
    }
}
