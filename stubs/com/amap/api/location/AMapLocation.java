// Stand-in for the AMap location result (com.amap.api.location.AMapLocation): a Location with an error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /** The stand-in has no reverse geocoding: the address is empty. */
    public String getAddress() {
        return "";
    }

    /** The stand-in has no reverse geocoding: the city is null. */
    public String getCity() {
        return null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
