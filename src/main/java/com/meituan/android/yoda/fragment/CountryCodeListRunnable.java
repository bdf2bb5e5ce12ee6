/*
 * Keeps a country fragment and a raw list reference, and when run passes both to the fragment's
 * static country loading routine on whichever thread runs it.
 */
package com.meituan.android.yoda.fragment;

import java.util.List;

final class CountryCodeListRunnable implements Runnable {

    private final CountryCodeFragment fragment;
    private final List list;

    private CountryCodeListRunnable(CountryCodeFragment countryCodeFragment, List list1) {
        this.fragment = countryCodeFragment;
        this.list = list1;
    }

    public static Runnable create(CountryCodeFragment countryCodeFragment, List list1) {
        return new CountryCodeListRunnable(countryCodeFragment, list1);
    }

    @Override
    public void run() {
        CountryCodeFragment.loadCountries(fragment, list);
    }
}
