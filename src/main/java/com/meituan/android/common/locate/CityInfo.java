/*
 * A mutable holder for a city id and name, readable through LocatedCity.
 */
package com.meituan.android.common.locate;

/**
 * A city: id (0 when unknown) and name.
 */
public class CityInfo implements LocatedCity {

    /**
     * Stays 0 until it is set, and RemoteCityResolver treats 0 as no city.
     */
    private int cityId;
    private String cityName;

    @Override
    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
