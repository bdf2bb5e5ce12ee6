/*
 * Adds a city id and a position, kept as strings, to the user fields; any value left unset stays 0
 * for cityId or null for the coordinates.
 */
package com.meituan.smartcar.model.request;

/**
 * Request for what a day-rent booking needs near a position.
 */
public class PrepareConditionRequest extends MTZCBaseRequest {
    private int cityId;
    private String latitude;
    private String longitude;

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
