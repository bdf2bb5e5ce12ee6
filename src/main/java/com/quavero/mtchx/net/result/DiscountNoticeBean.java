/*
 * Holds a single String field with a plain getter and setter.
 */
package com.quavero.mtchx.net.result;

public class DiscountNoticeBean {
    private String tishi;

    public String getTishi() {
        return tishi;
    }

    public void setTishi(String tishi) {
        this.tishi = tishi;
    }
}
