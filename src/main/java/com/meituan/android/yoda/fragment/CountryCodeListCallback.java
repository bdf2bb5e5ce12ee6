/*
 * Result callback that hands a raw List result, together with the bound country fragment, to the
 * fragment's static data handler.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.listener.ResultCallback;

import java.util.List;

final class CountryCodeListCallback implements ResultCallback {

    private final CountryCodeFragment fragment;

    private CountryCodeListCallback(CountryCodeFragment countryCodeFragment) {
        this.fragment = countryCodeFragment;
    }

    public static ResultCallback create(CountryCodeFragment countryCodeFragment) {
        return new CountryCodeListCallback(countryCodeFragment);
    }

    @Override
    public void onResult(Object obj) {
        // The raw cast only checks that the object is a List; its element types are not checked
        // here.
        CountryCodeFragment.handleCountryData(fragment, (List) obj);
    }
}
