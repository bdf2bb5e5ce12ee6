/*
 * Carries the trip's two ends, the chosen vehicle type id and the user's id and token for a price
 * estimate. The constructor takes destination before origin, and both are plain strings, so
 * swapped arguments compile without complaint.
 */
package com.quavero.mtchx.net.request;

/**
 * 叫车预估价格请求体（坐标为"经度,纬度"）
 */
public class GetCallCarPriceRequest {
    private String destination;
    private String origin;
    private String companyVehicleTypeId;
    private String token;
    private String userId;

    public GetCallCarPriceRequest(String destination, String origin, String companyVehicleTypeId, String token, String userId) {
        this.destination = destination;
        this.origin = origin;
        this.companyVehicleTypeId = companyVehicleTypeId;
        this.token = token;
        this.userId = userId;
    }
}
