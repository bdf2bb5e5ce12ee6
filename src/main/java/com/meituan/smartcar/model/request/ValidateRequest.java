/*
 * Standalone holder of validation request fields: coupon code, order number, token, user id, uuid,
 * fingerprint, platform and version, each exposed through a plain getter and setter.
 */
package com.meituan.smartcar.model.request;

/**
 * ValidateRequest
 * Validate请求
 */
public class ValidateRequest {

    private String couponCode;

    private String fingerprint;

    private String orderNo;

    /**
     * Defaults to 0, unlike InsertOrderRequest, which starts its platform at 4, so a nonzero value
     * must be set explicitly.
     */
    private int platform;

    private String token;

    private String userId;

    private String uuid;

    /**
     * Kept exactly as supplied; nothing here parses or compares the version.
     */
    private String version;

    public String getCouponCode() {
        return couponCode;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPlatform() {
        return platform;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVersion() {
        return version;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
