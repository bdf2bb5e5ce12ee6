/*
 * Holds one city of the city list as strings that have no setters and so stay fixed after
 * construction; Serializable lets it be put into an Intent.
 */
package com.meituan.smartcar.model.item;

import java.io.Serializable;

/**
 * CityItem, 城市列表中一个城市的item（作为 "picked_city" 返回）
 */
public class CityItem implements Serializable {
    private String cityId;
    private String cityName;
    private String latitude;
    private String longitude;

    public CityItem(String cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

    /**
     * Chains to the two-argument constructor; items built with that one alone have null latitude
     * and longitude.
     */
    public CityItem(String cityId, String cityName, String latitude, String longitude) {
        this(cityId, cityName);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
