/*
 * Carries the user's id and token, a page number and a record type. The constructor takes page
 * before type, both as strings, so a swap still compiles.
 */
package com.quavero.mtchx.net.request;

/**
 * Request for one page of the wallet's records; type "1" payments, "2" invoices.
 */
public class RechargeDetailsRequest {
    private String userId;
    private String token;
    private String page;
    private String type;

    public RechargeDetailsRequest(String userId, String token, String page, String type) {
        this.userId = userId;
        this.token = token;
        this.page = page;
        this.type = type;
    }
}
