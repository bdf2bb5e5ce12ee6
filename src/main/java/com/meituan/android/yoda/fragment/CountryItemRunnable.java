/*
 * When run, selects a fixed country item on a bound adapter by calling the adapter's static
 * selection routine with both captured values; it keeps no other state.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.bean.CountryGroup;

final class CountryItemRunnable implements Runnable {

    private final CountryCodeFragment.CountryAdapter handler;
    private final CountryGroup.CountryItem item;

    private CountryItemRunnable(CountryCodeFragment.CountryAdapter countryAdapter, CountryGroup.CountryItem countryItem) {
        this.handler = countryAdapter;
        this.item = countryItem;
    }

    public static Runnable create(CountryCodeFragment.CountryAdapter countryAdapter, CountryGroup.CountryItem countryItem) {
        return new CountryItemRunnable(countryAdapter, countryItem);
    }

    @Override
    public void run() {
        CountryCodeFragment.CountryAdapter.selectItem(handler, item);
    }
}
