/*
 * Wraps the city list with its stamp, so a held list can be judged current by comparing stamps.
 */
package com.meituan.smartcar.model.response;

import com.meituan.smartcar.model.item.CityItem;

import java.util.List;

/**
 * The cities the service runs in, with a stamp that changes when the list changes.
 */
public class CityBean {
    private String cityStamp;
    private List<City> cityList;

    public String getCityStamp() {
        return cityStamp;
    }

    public List<City> getCityList() {
        return cityList;
    }

    /** A city of the list: the same fields as the picked city's item. */
    public static class City extends CityItem {
        /**
         * CityItem has no no-argument constructor, so City passes nulls up and every field starts
         * null.
         */
        public City() {
            super(null, null);
        }
    }
}
