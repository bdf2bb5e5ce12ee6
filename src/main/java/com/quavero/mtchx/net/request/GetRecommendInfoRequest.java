/*
 * Built empty and filled through setters; a field that is never set stays null, so both setters
 * must be called first.
 */
package com.quavero.mtchx.net.request;

/**
 * Request for the user's recommendation rewards.
 */
public class GetRecommendInfoRequest {
    private String userId;
    private String token;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
