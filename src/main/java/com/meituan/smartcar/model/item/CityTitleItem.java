/*
 * Wraps one mutable string used as a city title; the constructor sets it and the accessor pair
 * reads or replaces it.
 */
package com.meituan.smartcar.model.item;

/**
 * CityTitleItem, 城市标题的item
 */
@SuppressWarnings("unused")
public class CityTitleItem {
    private String cityTitleStr;

    public CityTitleItem(String cityTitleStr) {
        this.cityTitleStr = cityTitleStr;
    }

    public String getCityTitleStr() {
        return cityTitleStr;
    }

    public void setCityTitleStr(String cityTitleStr) {
        this.cityTitleStr = cityTitleStr;
    }
}
