/*
 * A CityInfo that also carries the server's error code.
 */
package com.meituan.android.common.locate;

/**
 * Result of a reverse geocode: the city and the server's error code (0 for success).
 */
public class LocationInfo2 extends CityInfo {

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Package-private, so only code in this package, such as HttpGeoCoder, sets it.
     */
    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
