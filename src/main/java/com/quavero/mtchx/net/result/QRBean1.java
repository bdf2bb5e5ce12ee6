/*
 * Holds two ids as strings, publishVehId and vehId. Both are null until set, and neither is
 * checked for numeric form.
 */
package com.quavero.mtchx.net.result;

public class QRBean1 {
    private String publishVehId;
    private String vehId;

    public String getPublishVehId() {
        return publishVehId;
    }

    public void setPublishVehId(String publishVehId) {
        this.publishVehId = publishVehId;
    }

    public String getVehId() {
        return vehId;
    }

    public void setVehId(String vehId) {
        this.vehId = vehId;
    }
}
