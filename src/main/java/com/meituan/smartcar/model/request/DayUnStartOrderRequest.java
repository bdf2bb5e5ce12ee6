/*
 * Holds a day-rental order number plus the user id and token, which start as the ServerApi values
 * read at construction and keep them unless a setter replaces them.
 */
package com.meituan.smartcar.model.request;

import com.quavero.mtchx.config.ServerApi;

/**
 * 待开始的天租订单请求
 */

public class DayUnStartOrderRequest  {

    /**
     * 天租订单号
     */
    private String orderNo;
    private String userId = ServerApi.userId;
    private String token = ServerApi.token;

    public String getOrderNo() {
        return orderNo;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
