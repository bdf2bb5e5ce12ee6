/*
 * Carries only the user's id and token; both are set once by the constructor.
 */
package com.quavero.mtchx.net.request;

/**
 * Request for the list of fault types a user can report.
 */
public class GetMalfListRequest {
    private String userId;
    private String token;

    public GetMalfListRequest(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
