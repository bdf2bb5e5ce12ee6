/*
 * Adds a list type and a page number, both as strings, to the user's id and token; all four fields
 * are set once by the constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * Request for one page of orders; type "1" running, "2" finished.
 */
public class OrderListRequest {
    private String userId;
    private String token;
    private String type;
    private String page;

    public OrderListRequest(String userId, String token, String type, String page) {
        this.userId = userId;
        this.token = token;
        this.type = type;
        this.page = page;
    }
}
