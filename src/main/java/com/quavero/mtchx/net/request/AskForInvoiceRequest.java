/*
 * Holds userId, token and orderNo for one request; the fields are set only in the constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * Request naming one order by its number (order details).
 */
public class AskForInvoiceRequest {
    private String userId;
    private String token;
    private String orderNo;

    public AskForInvoiceRequest(String userId, String token, String orderNo) {
        this.userId = userId;
        this.token = token;
        this.orderNo = orderNo;
    }
}
