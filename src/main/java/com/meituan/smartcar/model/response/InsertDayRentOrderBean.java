package com.meituan.smartcar.model.response;

/**
 * Result of booking a day-rent order.
 */
public class InsertDayRentOrderBean {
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
