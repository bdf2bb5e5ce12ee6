/*
 * Gathers one payment's details: the amount, the channel and pay type codes, the user's id and
 * token, the order number and the car fee. All values are strings set once by the constructor, so
 * the codes travel as text.
 */
package com.quavero.mtchx.net.request;

/**
 * 微信／支付宝支付请求体（payChannel 1：微信 2：支付宝；payType 1：订单 5：现金）
 */
public class FineRequest {
    private String amount;
    private String payChannel;
    private String payType;
    private String userId;
    private String token;
    private String orderNo;
    private String carFee;

    public FineRequest(String amount, String payChannel, String payType, String userId, String token, String orderNo, String carFee) {
        this.amount = amount;
        this.payChannel = payChannel;
        this.payType = payType;
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
        this.carFee = carFee;
    }
}
