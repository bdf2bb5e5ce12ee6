/*
 * Holds the detail of one KTV booking order, as Gson parses it from JSON. The JSON key "orderNo"
 * maps to orderId, and every other field matches its JSON key by name. The 31-argument constructor
 * sets every field, and the no-argument constructor lets Gson create an empty instance first. Most
 * number and flag fields are boxed, so keys missing from the JSON leave them null.
 */
package com.sankuai.meituan.model.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KtvBookingOrderInfo implements Serializable {

    private String title;
    /**
     * The JSON key "orderNo" fills orderId; no field answers to "orderId" itself.
     */
    @SerializedName("orderNo")
    private String orderId;
    private Integer status;
    private String roomTypeName;
    private String phone;
    /**
     * This field is a primitive float, unlike the other numbers, so when the JSON lacks the key it
     * stays 0.0 rather than null.
     */
    private float realAllowTime;
    private String arriveTime;
    private String payTime;
    private Integer roomNumber;
    private String price;
    private String image;
    private String payDeadline;
    private String saleDate;
    private String start_time;
    private String end_time;
    private String avgScore;//点评分数
    private Integer markNumber;
    private Long poiId;
    private Integer allowMin;
    private String bookTime;
    /**
     * Boxed Float, so a missing price stays null and callers must check before unboxing.
     */
    private Float payPrice;
    private Float totalPrice;//总价
    private String orderDiet;//食品
    private String dietDesc;//食品描述
    private String latestRefundTime;
    private String latestArrivalTime;
    private String tip;
    private String refundH5Url;  //退款链接
    private String addr;//地址
    /**
     * Boxed Boolean; when the key is absent it stays null rather than false.
     */
    private Boolean canFeedback;  //是否可以点评
    private String feedback;  //点评文字

    /**
     * Parameter order differs from field order: orderId comes before title, and realAllowTime,
     * latestArrivalTime and latestRefundTime sit near the end. Positional callers must follow this
     * list, not the field declarations.
     */
    public KtvBookingOrderInfo(String orderId, String title, Integer status, String roomTypeName, String phone, String arriveTime, String payTime, Integer roomNumber, String price, String image, String payDeadline, String saleDate, String start_time, String end_time, String avgScore, Integer markNumber, Long poiId, Integer allowMin, String bookTime, Float payPrice, Float totalPrice, String orderDiet, String dietDesc, float realAllowTime, String latestArrivalTime, String latestRefundTime, String tip, String refundH5Url, String addr, Boolean canFeedback, String feedback) {
        this.title = title;
        this.orderId = orderId;
        this.status = status;
        this.roomTypeName = roomTypeName;
        this.phone = phone;
        this.arriveTime = arriveTime;
        this.payTime = payTime;
        this.roomNumber = roomNumber;
        this.price = price;
        this.image = image;
        this.payDeadline = payDeadline;
        this.saleDate = saleDate;
        this.start_time = start_time;
        this.end_time = end_time;
        this.avgScore = avgScore;
        this.markNumber = markNumber;
        this.poiId = poiId;
        this.allowMin = allowMin;
        this.bookTime = bookTime;
        this.payPrice = payPrice;
        this.totalPrice = totalPrice;
        this.orderDiet = orderDiet;
        this.dietDesc = dietDesc;
        this.realAllowTime = realAllowTime;
        this.latestArrivalTime = latestArrivalTime;
        this.latestRefundTime = latestRefundTime;
        this.tip = tip;
        this.refundH5Url = refundH5Url;
        this.addr = addr;
        this.canFeedback = canFeedback;

        this.feedback = feedback;
    }

    /**
     * Gson creates instances through this constructor and then sets the fields it finds in the
     * JSON.
     */
    public KtvBookingOrderInfo() {
    }
}
