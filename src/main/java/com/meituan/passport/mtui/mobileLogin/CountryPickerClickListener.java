/*
 * ClickAction bound to one AccountLoginFragment. Each click is passed, with its view, to
 * openCountryPicker, which opens the dynamic-login screen through FragmentNavigator.
 */
package com.meituan.passport.mtui.mobileLogin;

import android.view.View;

import com.meituan.passport.binding.ClickAction;

final class CountryPickerClickListener implements ClickAction {

    private final AccountLoginFragment fragment;

    private CountryPickerClickListener(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    public static ClickAction create(AccountLoginFragment fragment) {
        return new CountryPickerClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.openCountryPicker(v);
    }
}
