// Stand-in for the AMap reverse-geocode address (com.amap.api.services.geocoder.RegeocodeAddress): the formatted address and
// its city.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String city;

    public RegeocodeAddress(String formatAddress, String city) {
        this.formatAddress = formatAddress;
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    /** The place stand-in knows cities, no provinces: null. */
    public String getProvince() {
        return null;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
