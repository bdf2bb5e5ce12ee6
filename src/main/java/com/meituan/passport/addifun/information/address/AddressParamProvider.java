/*
 * Supplies request parameters on demand by calling the fragment's buildParam each time getParam
 * runs. The value therefore reflects the fragment's state at that moment, not at construction.
 */
package com.meituan.passport.addifun.information.address;

import com.meituan.passport.binding.ParamProvider;

final class AddressParamProvider implements ParamProvider {
    private final BaseAddressListFragment fragment;

    private AddressParamProvider(BaseAddressListFragment fragment) {
        this.fragment = fragment;
    }

    public static ParamProvider of(BaseAddressListFragment fragment) {
        return new AddressParamProvider(fragment);
    }

    @Override
    public Object getParam() {
        return fragment.buildParam();
    }
}
