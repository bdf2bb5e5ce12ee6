// Stand-in for the AMap reverse-geocode address (com.amap.api.services.geocoder.RegeocodeAddress).
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;

    public RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    /** The stand-in knows no administrative areas: city and province are null. */
    public String getCity() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
