/*
 * Click listener made for one country item: it keeps the adapter and the item it was bound to, and
 * on click passes them with the clicked view to the adapter's static click routine.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.android.yoda.bean.CountryGroup;

final class CountryItemClickListener implements View.OnClickListener {

    private final CountryCodeFragment.CountryAdapter handler;
    private final CountryGroup.CountryItem item;

    private CountryItemClickListener(CountryCodeFragment.CountryAdapter countryAdapter, CountryGroup.CountryItem countryItem) {
        handler = countryAdapter;
        item = countryItem;
    }

    /**
     * Each item needs its own listener, because the item is fixed at creation.
     */
    public static View.OnClickListener create(CountryCodeFragment.CountryAdapter countryAdapter, CountryGroup.CountryItem item) {
        return new CountryItemClickListener(countryAdapter, item);
    }

    @Override
    public void onClick(View view) {
        CountryCodeFragment.CountryAdapter.onItemClicked(handler, item, view);
    }
}
