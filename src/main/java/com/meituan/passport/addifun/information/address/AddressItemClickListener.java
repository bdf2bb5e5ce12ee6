/*
 * Passes list item clicks unchanged to the fragment's onItemClick, so the fragment reacts to taps
 * without implementing the listener interface itself. The constructor is private, so the static of
 * method is the only way to build one.
 */
package com.meituan.passport.addifun.information.address;

import android.view.View;
import android.widget.AdapterView;

final class AddressItemClickListener implements AdapterView.OnItemClickListener {
    private final BaseAddressListFragment fragment;

    private AddressItemClickListener(BaseAddressListFragment fragment) {
        this.fragment = fragment;
    }

    public static AdapterView.OnItemClickListener of(BaseAddressListFragment fragment) {
        return new AddressItemClickListener(fragment);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        fragment.onItemClick(parent, view, position, id);
    }
}
