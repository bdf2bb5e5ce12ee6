/*
 * Carries the payment amount, order number, session and carFee, all strings fixed at construction.
 */
package com.quavero.mtchx.net.request;

/**
 * 现金／签单支付请求体（invoiceType 1：现金 2：签单）
 */
public class CashPayRequest {
    private String amount;
    private String orderNo;
    private String token;
    private String userId;
    private String invoiceType;
    private String carFee;

    /**
     * Unlike most requests here, amount and orderNo come before the session, and token comes
     * before userId.
     */
    public CashPayRequest(String amount, String orderNo, String token, String userId, String invoiceType, String carFee) {
        this.amount = amount;
        this.orderNo = orderNo;
        this.token = token;
        this.userId = userId;
        this.invoiceType = invoiceType;
        this.carFee = carFee;
    }
}
