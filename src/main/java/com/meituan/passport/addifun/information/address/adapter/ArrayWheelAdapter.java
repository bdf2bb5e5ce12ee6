/*
 * Gives a wheel the items of a list as strings via each item's toString, with a fixed maximum
 * length supplied by the caller. An index outside the list yields null instead of throwing.
 */
package com.meituan.passport.addifun.information.address.adapter;

import java.util.ArrayList;

public class ArrayWheelAdapter<T> implements WheelAdapter {

    private ArrayList<T> items;
    private int maxLength;

    public ArrayWheelAdapter(ArrayList<T> items, int maxLength) {
        this.items = items;
        this.maxLength = maxLength;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index).toString();
        }
        return null;
    }

    @Override
    public int getMaxLength() {
        return maxLength;
    }
}
