/*
 * Holds the coupon query: session, price and page as strings, and couponType as an int; the fields
 * are set only in the constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * 优惠券列表请求体：订单金额（可空）、页码、类型（1 菜单打开，3 支付页选券，2 过期券）
 */
public class CouponListRequest {
    private String userId;
    private String token;
    private String price;
    private String page;
    private int couponType;

    public CouponListRequest(String userId, String token, String price, String page, int couponType) {
        this.userId = userId;
        this.token = token;
        this.price = price;
        this.page = page;
        this.couponType = couponType;
    }
}
