/*
 * Result callback that forwards a String array result, together with the bound country fragment,
 * to the fragment's static selection handler.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.listener.ResultCallback;

final class CountryCodeArrayCallback implements ResultCallback {

    private final CountryCodeFragment fragment;

    private CountryCodeArrayCallback(CountryCodeFragment countryCodeFragment) {
        this.fragment = countryCodeFragment;
    }

    public static ResultCallback create(CountryCodeFragment countryCodeFragment) {
        return new CountryCodeArrayCallback(countryCodeFragment);
    }

    @Override
    public void onResult(Object obj) {
        // The cast throws ClassCastException when the result is not a String array.
        CountryCodeFragment.onCountrySelected(fragment, (String[]) obj);
    }
}
