/*
 * Carries the new order's number with a status code and message; InsertDayRentOrderBean reuses
 * these fields unchanged.
 */
package com.meituan.smartcar.model.response;

/**
 * Result of creating a rental order.
 */
public class InsertOrderBean {
    private String orderNo;
    private int status;
    private String message;

    public String getOrderNo() {
        return orderNo;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
