/*
 * Carries only the user's id and token, both set once by the constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * Request that only names the user.
 */
public class UserRequest {
    private String userId;
    private String token;

    public UserRequest(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
