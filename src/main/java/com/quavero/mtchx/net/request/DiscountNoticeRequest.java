/*
 * Holds the user's id and token and the recharge amount as a string; the constructor is the only
 * place the three fields are set.
 */
package com.quavero.mtchx.net.request;

/**
 * Asks which discount a recharge of the given amount gets.
 */
public class DiscountNoticeRequest {
    private String userId;
    private String token;
    private String amount;

    public DiscountNoticeRequest(String userId, String token, String amount) {
        this.userId = userId;
        this.token = token;
        this.amount = amount;
    }
}
