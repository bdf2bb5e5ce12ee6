/*
 * Data holder whose constructor fills five of its six fields; setters can later replace any of
 * them.
 */
package com.meituan.smartcar.model.request;

/**
 * ReturnV2Request,V2版本还车接口请求
 */
public class ReturnV2Request {
    /**
     * Unlike InsertOrderRequest and ValidateRequest, the user id here is an int.
     */
    private int userId;
    private String token;
    private String orderNo;
    private String userRemark;
    private String locationPicUrl;
    private String trackId;

    /**
     * No no-arg constructor is declared, so instances need all five values up front;
     * locationPicUrl is not a parameter and stays null until setLocationPicUrl is called.
     */
    public ReturnV2Request(int userId, String token, String orderNo, String userRemark, String trackId) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.userRemark = userRemark;
        this.trackId = trackId;
    }

    public String getLocationPicUrl() {
        return locationPicUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getToken() {
        return token;
    }

    public String getTrackId() {
        return trackId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setLocationPicUrl(String locationPicUrl) {
        this.locationPicUrl = locationPicUrl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }
}
