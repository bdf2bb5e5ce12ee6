/*
 * Prepay request built in one step by the constructor, which fills all eight fields; the setters
 * can later replace any of them. Amount is kept as a String, while carFee and trackId are ints.
 */
package com.quavero.mtchx.net.request;

public class PrePayRequest2 {

    private String userId;
    private String token;
    private String castType;
    private String orderNo;
    private String amount;
    private String couponCode;
    private int carFee;
    private int trackId;

    /**
     * The argument order differs from the field order: carFee comes before amount and trackId
     * comes before couponCode, so a call such as (u, t, c, o, 1, "9.90", 5, null) sets carFee to
     * 1, amount to "9.90", trackId to 5 and couponCode to null.
     */
    public PrePayRequest2(String userId, String token, String castType, String orderNo, int carFee, String amount, int trackId, String couponCode) {
        this.userId = userId;
        this.token = token;
        this.castType = castType;
        this.orderNo = orderNo;
        this.amount = amount;
        this.couponCode = couponCode;
        this.carFee = carFee;
        this.trackId = trackId;
    }

    public String getAmount() {
        return amount;
    }

    public int getCarFee() {
        return carFee;
    }

    public String getCastType() {
        return castType;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getToken() {
        return token;
    }

    public int getTrackId() {
        return trackId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCarFee(int carFee) {
        this.carFee = carFee;
    }

    public void setCastType(String castType) {
        this.castType = castType;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The text starts with the label BalancePayRequest2 and lists userId, token, castType, orderNo
     * and amount only; carFee, trackId and couponCode do not appear, so two requests that differ
     * only in those print the same.
     */
    @Override
    public String toString() {
        return "BalancePayRequest2{" +
                "userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", castType='" + castType + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", amount='" + amount + '\'' +
                '}';
    }
}
