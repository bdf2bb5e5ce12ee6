/*
 * Holds one payment's details: the user's id and token, the cast and pay type codes, the amount,
 * and the order, violation and event ids, plus an optional coupon code.
 */
package com.quavero.mtchx.net.request;

/**
 * Pays an order (or a violation fine) through an outside channel.
 */
public class PayRequest {
    private String userId;
    private String token;
    private String castType;
    private String payType;
    private String amount;
    private String orderNo;
    private String violationId;
    private String eventId;
    private String couponCode;

    /**
     * Sets every field except couponCode, which stays null.
     */
    public PayRequest(String userId, String token, String castType, String payType, String amount, String orderNo, String violationId, String eventId) {
        this.userId = userId;
        this.token = token;
        this.castType = castType;
        this.payType = payType;
        this.amount = amount;
        this.orderNo = orderNo;
        this.violationId = violationId;
        this.eventId = eventId;
    }

    /**
     * Reuses the shorter constructor so both set the shared fields the same way, then adds only
     * the coupon code.
     */
    public PayRequest(String userId, String token, String castType, String payType, String amount, String orderNo, String violationId, String eventId, String couponCode) {
        this(userId, token, castType, payType, amount, orderNo, violationId, eventId);
        this.couponCode = couponCode;
    }
}
