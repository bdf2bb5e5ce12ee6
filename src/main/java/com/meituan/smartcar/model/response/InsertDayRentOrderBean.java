package com.meituan.smartcar.model.response;

/**
 * Result of booking a day-rent order (the same fields as a rental order's).
 */
public class InsertDayRentOrderBean extends InsertOrderBean {
}
