/*
 * Cancels a called-car order identified by orderId; unlike the string fields, trackId is a
 * primitive int and cannot be absent.
 */
package com.quavero.mtchx.net.request;

/**
 * 取消叫车订单
 */
public class CancelNetOrderRequest {
    private String userId;
    private String token;
    private String type;
    private String orderId;
    private int trackId;

    public CancelNetOrderRequest(String userId, String token, String type, String orderId, int trackId) {
        this.userId = userId;
        this.token = token;
        this.type = type;
        this.orderId = orderId;
        this.trackId = trackId;
    }
}
