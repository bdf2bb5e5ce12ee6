/*
 * Filled through setters instead of a constructor, so any field left unset stays null;
 * UploadFileRequest extends it and reuses all three fields.
 */
package com.quavero.mtchx.net.request;

/**
 * Request for the identity or driver licence the user sent; flag names which.
 */
public class GetUserInfoRequest {
    private String userId;
    private String token;
    private String flag;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
