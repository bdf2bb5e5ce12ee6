/*
 * Carries the user's id and token with the id of the violation to handle; the constructor sets all
 * three fields and nothing changes them afterwards.
 */
package com.quavero.mtchx.net.request;

/**
 * Asks to handle one traffic violation.
 */
public class DealwithRequest {
    private String userId;
    private String token;
    private String violationId;

    public DealwithRequest(String userId, String token, String violationId) {
        this.userId = userId;
        this.token = token;
        this.violationId = violationId;
    }
}
