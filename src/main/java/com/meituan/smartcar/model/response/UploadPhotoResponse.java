/*
 * Wraps the upload answer: a success flag and the stored file's link. data stays null when absent,
 * so it is checked before originalLink is read.
 */
package com.meituan.smartcar.model.response;

/**
 * Answer of the photo store to an upload.
 */
public class UploadPhotoResponse {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String originalLink;

        public String getOriginalLink() {
            return originalLink;
        }
    }
}
