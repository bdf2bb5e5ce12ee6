/*
 * Holds one recharge's details: the user's id and token, the cast and pay type codes, the amount,
 * a source and an optional event id.
 */
package com.quavero.mtchx.net.request;

/**
 * Recharges the wallet or the deposit through an outside channel.
 */
public class RechargeDespositRequest2 {
    private String userId;
    private String token;
    private String castType;
    private String payType;
    private String amount;
    private String eventId;
    private String source;

    /**
     * Leaves eventId null. With six arguments, the one after amount is taken as source.
     */
    public RechargeDespositRequest2(String userId, String token, String castType, String payType, String amount, String source) {
        this.userId = userId;
        this.token = token;
        this.castType = castType;
        this.payType = payType;
        this.amount = amount;
        this.source = source;
    }

    /**
     * Sets every field itself instead of calling the other constructor, so a new field must be
     * added to both.
     */
    public RechargeDespositRequest2(String userId, String token, String castType, String payType, String amount, String eventId, String source) {
        this.userId = userId;
        this.token = token;
        this.castType = castType;
        this.payType = payType;
        this.amount = amount;
        this.eventId = eventId;
        this.source = source;
    }
}
