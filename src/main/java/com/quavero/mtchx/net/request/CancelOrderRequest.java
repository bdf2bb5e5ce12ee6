/*
 * Holds the cancel parameters for either kind of order; both identifiers are stored whatever the
 * type.
 */
package com.quavero.mtchx.net.request;

/**
 * Cancels an order: type "1" a rental order (orderNo), "2" a called car (callOrderId).
 */
public class CancelOrderRequest {
    private String userId;
    private String token;
    private String type;
    private String callOrderId;
    private String orderNo;
    private int trackId;

    /**
     * callOrderId comes before orderNo and both are Strings, so swapping them compiles without
     * complaint.
     */
    public CancelOrderRequest(String userId, String token, String type, String callOrderId, String orderNo, int trackId) {
        this.userId = userId;
        this.token = token;
        this.type = type;
        this.callOrderId = callOrderId;
        this.orderNo = orderNo;
        this.trackId = trackId;
    }
}
