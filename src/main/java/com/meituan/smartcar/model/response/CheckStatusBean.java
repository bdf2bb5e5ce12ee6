/*
 * The status is a String, so it is compared with equals against "0" or "1".
 */
package com.meituan.smartcar.model.response;

/**
 * Result of checking a sent identity or driver licence: checkStatus "0" passed, "1" under review.
 */
public class CheckStatusBean {
    private String checkStatus;

    public String getCheckStatus() {
        return checkStatus;
    }
}
