/*
 * Turns a dialog button press into a call on the list fragment. The call carries the address id
 * captured when the listener was built, so onDeleteConfirmed learns which address the confirmed
 * dialog was about, along with the dialog and the button index.
 */
package com.meituan.passport.addifun.information.address;

import android.content.DialogInterface;

final class AddressDeleteClickListener implements DialogInterface.OnClickListener {
    private final BaseAddressListFragment fragment;
    private final long addressId;

    private AddressDeleteClickListener(BaseAddressListFragment fragment, long addressId) {
        this.fragment = fragment;
        this.addressId = addressId;
    }

    public static DialogInterface.OnClickListener of(BaseAddressListFragment fragment, long addressId) {
        return new AddressDeleteClickListener(fragment, addressId);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.onDeleteConfirmed(addressId, dialog, which);
    }
}
