/*
 * Bundles the user's id and token with the coupon's id and price. The constructor is the only
 * place these four fields are set, and there are no setters.
 */
package com.quavero.mtchx.net.request;

/**
 * Claims a coupon offered by an event.
 */
public class DiscountCouponRequest {
    private String userId;
    private String token;
    private String couponPrice;
    private String couponId;

    public DiscountCouponRequest(String userId, String token, String couponPrice, String couponId) {
        this.userId = userId;
        this.token = token;
        this.couponPrice = couponPrice;
        this.couponId = couponId;
    }
}
