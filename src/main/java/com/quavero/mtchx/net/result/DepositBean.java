/*
 * Mutable holder for a deposit amount, an int visibility flag and a tip text, with plain accessors
 * and no checks.
 */
package com.quavero.mtchx.net.result;

public class DepositBean {
    /**
     * Stored as a double, so fractional amounts are binary approximations.
     */
    private double bond;
    private int isVisible;
    private String tip;

    public double getBond() {
        return bond;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public String getTip() {
        return tip;
    }

    public void setBond(double bond) {
        this.bond = bond;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
