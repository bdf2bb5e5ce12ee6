/*
 * Names an order and its branch, with the user's id and token; all four fields are fixed by the
 * constructor and have no setters.
 */
package com.quavero.mtchx.net.request;

/**
 * Request for the device (car box) of an order's car.
 */
public class GetCarDeviceRequest {
    private String userId;
    private String token;
    private String orderId;
    private String branchId;

    public GetCarDeviceRequest(String userId, String token, String orderId, String branchId) {
        this.userId = userId;
        this.token = token;
        this.orderId = orderId;
        this.branchId = branchId;
    }
}
