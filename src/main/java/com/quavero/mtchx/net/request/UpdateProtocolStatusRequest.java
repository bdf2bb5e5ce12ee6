/*
 * Holds the answer as an int status, the only non-string field among these requests, together with
 * the user's id and token; all three are set once.
 */
package com.quavero.mtchx.net.request;

/**
 * Records the user's answer to the privacy agreement.
 */
public class UpdateProtocolStatusRequest {
    private int status;
    private String userId;
    private String token;

    public UpdateProtocolStatusRequest(int status, String userId, String token) {
        this.status = status;
        this.userId = userId;
        this.token = token;
    }
}
