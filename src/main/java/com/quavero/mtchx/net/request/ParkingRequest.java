/*
 * Names one published vehicle by id alongside the user's id and token; all three fields are fixed
 * by the constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * 停车场（还车网点）请求体：按发布车辆查询可还车的网点
 */
public class ParkingRequest {
    private String userId;
    private String token;
    private String publishVehicleId;

    public ParkingRequest(String userId, String token, String publishVehicleId) {
        this.userId = userId;
        this.token = token;
        this.publishVehicleId = publishVehicleId;
    }
}
