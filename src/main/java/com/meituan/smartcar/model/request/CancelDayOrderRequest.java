/*
 * Holds a day-rental cancellation request: the order number, a chargeback flag, and the user id
 * and token copied from ServerApi when the object is built.
 */
package com.meituan.smartcar.model.request;

import com.quavero.mtchx.config.ServerApi;

/**
 * 天租订单取消接口
 */

public class CancelDayOrderRequest {

    /**
     * Read once at construction; a later change to ServerApi.userId or ServerApi.token leaves an
     * existing request unchanged unless its setters are used.
     */
    private String userId = ServerApi.userId;
    private String token = ServerApi.token;
    /**
     * 取消时是否需要退款 0:否  1: 是
     */
    public static final int CHARGEBACK_NO = 0;
    public static final int CHARGEBACK_YES = 1;
    /**
     * Meant to be CHARGEBACK_NO or CHARGEBACK_YES, though the constructor and setter store any int
     * unchecked.
     */
    private int chargeback;
    private String orderNo;

    public CancelDayOrderRequest(int chargeback, String orderNo) {
        this.chargeback = chargeback;
        this.orderNo = orderNo;
    }

    public int getChargeback() {
        return chargeback;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setChargeback(int chargeback) {
        this.chargeback = chargeback;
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
