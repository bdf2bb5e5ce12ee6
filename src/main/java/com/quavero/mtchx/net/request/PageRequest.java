/*
 * Carries the user's id and token and a page number as a string; the three fields are set only by
 * the constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * Request for one page of a user's list.
 */
public class PageRequest {
    private String userId;
    private String token;
    private String page;

    public PageRequest(String userId, String token, String page) {
        this.userId = userId;
        this.token = token;
        this.page = page;
    }
}
