/*
 * Passes a success result to the fragment's onAddressDeleted. The untyped result is cast to Long,
 * so a non-Long result throws ClassCastException before the fragment is reached.
 */
package com.meituan.passport.addifun.information.address;

import com.meituan.passport.callback.SuccessCallback;

final class AddressIdCallback implements SuccessCallback {
    private final BaseAddressListFragment fragment;

    private AddressIdCallback(BaseAddressListFragment fragment) {
        this.fragment = fragment;
    }

    public static SuccessCallback of(BaseAddressListFragment fragment) {
        return new AddressIdCallback(fragment);
    }

    @Override
    public void onSuccess(final Object o) {
        fragment.onAddressDeleted((Long) o);
    }
}
