/*
 * Holds one vehicle violation summary as plain getter and setter pairs with no logic. Unlike
 * UseCar and UserInfo, it does not implement Parcelable, so it cannot be put into a Parcel as it
 * stands. Every String stays null and every int stays 0 until something sets it.
 */
package com.quavero.mtchx.net.result;

/**
 * 汽车违章汇总
 */

public class ViolationSummaryBean {

    /**
     * date : (String)
     * orderNo : (String)
     * payment : (String)
     * point : (int)
     * seatNum : (String)
     * status : (String)
     * vehBrandName : (String)
     * vehColor : (String)
     * vehNo : (String)
     * vehTypeName : (String)
     * violationId : (int)
     */

    private String date;
    private String orderNo;
    /**
     * The amount is held as text, so any arithmetic on it requires parsing first, and a null value
     * must be handled.
     */
    private String payment;
    /**
     * point and violationId are the only numeric fields. Both default to 0, so a zero cannot be
     * told apart from a value that was never set.
     */
    private int point;
    private String seatNum;
    /**
     * The status is a free String with no codes defined in this class, so any comparison depends
     * on the exact text supplied.
     */
    private String status;
    private String vehBrandName;
    private String vehColor;
    private String vehNo;
    private String vehTypeName;
    private int violationId;

    public String getDate() {
        return date;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayment() {
        return payment;
    }

    public int getPoint() {
        return point;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public String getStatus() {
        return status;
    }

    public String getVehBrandName() {
        return vehBrandName;
    }

    public String getVehColor() {
        return vehColor;
    }

    public String getVehNo() {
        return vehNo;
    }

    public String getVehTypeName() {
        return vehTypeName;
    }

    public int getViolationId() {
        return violationId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVehBrandName(String vehBrandName) {
        this.vehBrandName = vehBrandName;
    }

    public void setVehColor(String vehColor) {
        this.vehColor = vehColor;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }

    public void setVehTypeName(String vehTypeName) {
        this.vehTypeName = vehTypeName;
    }

    public void setViolationId(int violationId) {
        this.violationId = violationId;
    }
}
