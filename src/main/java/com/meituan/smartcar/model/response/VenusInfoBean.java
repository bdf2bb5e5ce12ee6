/*
 * Holds the upload address, authorization value and time that an upload needs, all strings passed
 * on as received.
 */
package com.meituan.smartcar.model.response;

/**
 * Where and with which authorization a photo is uploaded.
 */
public class VenusInfoBean {
    private String url;
    private String authorization;
    private String time;

    public String getUrl() {
        return url;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getTime() {
        return time;
    }
}
