/*
 * Carries a call-car request: contact number, start and end addresses with their coordinates, call
 * time, vehicle type and pay type, all strings set once in the constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * 发布叫车请求体
 */
public class CallCarRequest {
    private String mobile;
    private String startAddress;
    private String endAddress;
    private String callTime;
    private String userId;
    private String companyVehicleTypeId;
    private String startLat;
    private String startLng;
    private String endLat;
    private String endLng;
    private String payType;

    /**
     * Eleven String parameters in a fixed order, so swapping two of them, say startLat and
     * startLng, still compiles; latitude always comes before longitude.
     */
    public CallCarRequest(String mobile, String startAddress, String endAddress, String callTime, String userId,
                          String companyVehicleTypeId, String startLat, String startLng, String endLat, String endLng, String payType) {
        this.mobile = mobile;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        this.callTime = callTime;
        this.userId = userId;
        this.companyVehicleTypeId = companyVehicleTypeId;
        this.startLat = startLat;
        this.startLng = startLng;
        this.endLat = endLat;
        this.endLng = endLng;
        this.payType = payType;
    }
}
