/*
 * Hands a successful result to the fragment's onListLoaded as a List of Address. The cast is
 * unchecked, so a wrong element type is not caught here, only where an element is later read.
 */
package com.meituan.passport.addifun.information.address;

import java.util.List;

import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.Address;

final class AddressListCallback implements SuccessCallback {
    private final BaseAddressListFragment fragment;

    private AddressListCallback(BaseAddressListFragment fragment) {
        this.fragment = fragment;
    }

    public static SuccessCallback of(BaseAddressListFragment fragment) {
        return new AddressListCallback(fragment);
    }

    @Override
    public void onSuccess(final Object o) {
        fragment.onListLoaded((List<Address>) o);
    }
}
