/*
 * Carries the values of a wallet-balance payment as plain fields, filled all at once by the
 * constructor and readable or replaceable through getters and setters. Amounts are kept as text,
 * so nothing here parses, rounds or validates them.
 */
package com.quavero.mtchx.net.request;

/**
 * 钱包余额付款
 */
public class BalancePayRequest {
    /**
     * userId :
     * token :
     */
    private String userId;
    private String token;

    /**
     * castType : 510
     * orderNo : 2017021117626851781
     * violationId :
     * amount : 1.0
     * carFee : 0.00
     */

    private String castType;
    private String orderNo;
    /**
     * violationId is a separate key from orderNo. The class does not require either to be set, and
     * an empty string is stored as given.
     */
    private String violationId;
    private String amount;
    private String carFee;
    private int trackId;

    /**
     * Arguments are positional and seven of the eight are strings. Swapping two of them, such as
     * amount and carFee, still compiles and silently stores each in the other's field.
     */
    public BalancePayRequest(String userId, String token, String castType, String orderNo, String violationId, String amount, String carFee,int trackId) {
        this.userId = userId;
        this.token = token;
        this.castType = castType;
        this.orderNo = orderNo;
        this.violationId = violationId;
        this.amount = amount;
        this.carFee = carFee;
        this.trackId=trackId;
    }
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCastType() {
        return castType;
    }

    public void setCastType(String castType) {
        this.castType = castType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getViolationId() {
        return violationId;
    }

    public void setViolationId(String violationId) {
        this.violationId = violationId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCarFee() {
        return carFee;
    }

    public void setCarFee(String carFee) {
        this.carFee = carFee;
    }

    public int getTrackId() {
        return trackId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    @Override
    public String toString() {
        // Each string field is written as name='value'. A null field prints as null inside the
        // quotes, which cannot be told apart from the literal text null.
        return "BalancePayRequest{" +
                "userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", castType='" + castType + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", violationId='" + violationId + '\'' +
                ", amount='" + amount + '\'' +
                ", carFee='" + carFee + '\'' +
                '}';
    }
}
