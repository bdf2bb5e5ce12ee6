/*
 * Mutable holder for one header string in the city list; CityTitleItemViewBinder reads it through
 * getCityTitleStr when binding a header row.
 */
package com.meituan.smartcar.bean.item;

/**
 * @Descrption: 城市标题
 */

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
