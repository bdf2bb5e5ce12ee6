/*
 * Plain result holder; toString gives cityName, then "lat,lng", then address, separated by spaces.
 */
package com.garsanex.braretix.location.bean;

/**
 * 一次定位的结果：城市、坐标、地址
 */
public class LocationInfo {
    public String city;
    public String cityName;
    public double latitude;
    public double longitude;
    public String address;

    @Override
    public String toString() {
        return cityName + " " + latitude + "," + longitude + " " + address;
    }
}
