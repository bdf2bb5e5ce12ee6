package com.quavero.mtchx.net.request;

/**
 * Request that goes with an uploaded licence photo for OCR; flag names which photo.
 */
public class UploadFileRequest {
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
