/*
 * Adds the order number to the user fields; it stays null until setOrderNo is called.
 */
package com.meituan.smartcar.model.request;

/**
 * Request for the details of an order that has not started yet.
 */
public class StartUseCarRequest extends MTZCBaseRequest {
    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
