/*
 * Carries the map filter values with a cityId and a user id, but no token. Its constructor takes
 * gearBox before vehType, so values copied from a MapSelector must be reordered; all eight fields
 * are set once.
 */
package com.quavero.mtchx.net.request;

/**
 * Request for the branches and cars near a map centre ("lng,lat").
 */
public class HourRentRequest {
    private String rentType;
    private String priceStart;
    private String priceEnd;
    private String center;
    private String cityId;
    private String gearBox;
    private String vehType;
    private String userId;

    public HourRentRequest(String rentType, String priceStart, String priceEnd, String center, String cityId, String gearBox, String vehType, String userId) {
        this.rentType = rentType;
        this.priceStart = priceStart;
        this.priceEnd = priceEnd;
        this.center = center;
        this.cityId = cityId;
        this.gearBox = gearBox;
        this.vehType = vehType;
        this.userId = userId;
    }
}
