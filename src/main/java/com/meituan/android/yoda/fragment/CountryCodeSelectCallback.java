/*
 * Result callback that binds a country fragment and one of its CountryList objects; each String
 * result is passed along with both of them to the fragment's static scroll routine.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.listener.ResultCallback;

final class CountryCodeSelectCallback implements ResultCallback {

    private final CountryCodeFragment fragment;
    private final CountryCodeFragment.CountryList handler;


    private CountryCodeSelectCallback(CountryCodeFragment countryCodeFragment, CountryCodeFragment.CountryList countryList) {
        this.fragment = countryCodeFragment;
        this.handler = countryList;
    }

    public static ResultCallback create(CountryCodeFragment countryCodeFragment, CountryCodeFragment.CountryList countryList) {
        return new CountryCodeSelectCallback(countryCodeFragment, countryList);
    }

    @Override
    public void onResult(Object obj) {
        // A non-String result throws ClassCastException; the handler passed here is the
        // CountryList given at creation.
        CountryCodeFragment.scrollToCountry(fragment, handler, (String) obj);
    }
}
