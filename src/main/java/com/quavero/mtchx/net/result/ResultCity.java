/*
 * Built in one constructor call that stores all five values; only cityName is public and can be
 * changed afterwards.
 */
package com.quavero.mtchx.net.result;

/**
 * 地点搜索结果的一项：名称、地址、城市编码和坐标
 */
public class ResultCity {
    public String cityName;
    private String address;
    /**
     * Stored but has no getter, so nothing outside this class reads it.
     */
    private String cityCode;
    private double lat;
    private double lng;

    public ResultCity(String cityName, String address, String cityCode, double lat, double lng) {
        this.cityName = cityName;
        this.address = address;
        this.cityCode = cityCode;
        this.lat = lat;
        this.lng = lng;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
