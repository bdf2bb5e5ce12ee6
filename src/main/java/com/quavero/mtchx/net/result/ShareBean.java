/*
 * Holds two prices as doubles, an int flag and a URL string. The prices default to 0.0 and the URL
 * to null when not set.
 */
package com.quavero.mtchx.net.result;

public class ShareBean {

    private double oldUserPrice;
    /**
     * isRegistGive is an int used as a flag, with no range check, so any int that is set is kept.
     */
    private int isRegistGive;
    private double newUserPrice;
    private String url;

    public double getOldUserPrice() {
        return oldUserPrice;
    }

    public void setOldUserPrice(double oldUserPrice) {
        this.oldUserPrice = oldUserPrice;
    }

    public int getIsRegistGive() {
        return isRegistGive;
    }

    public void setIsRegistGive(int isRegistGive) {
        this.isRegistGive = isRegistGive;
    }

    public double getNewUserPrice() {
        return newUserPrice;
    }

    public void setNewUserPrice(double newUserPrice) {
        this.newUserPrice = newUserPrice;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
