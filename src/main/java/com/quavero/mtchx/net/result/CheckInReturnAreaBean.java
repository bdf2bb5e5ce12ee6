/*
 * Holds the result of a return-area check: a payment prompt, int flags, and the id, name, address
 * and coordinates of a branch. Values are only stored and returned. When never set, ints stay 0,
 * doubles 0.0 and strings null.
 */
package com.quavero.mtchx.net.result;

public class CheckInReturnAreaBean {


    private String payPrompt;
    /**
     * allowOutReturn, isHave and isInArea are ints used as flags. No range is enforced, so any int
     * that is set is kept.
     */
    private int allowOutReturn;
    private int vehBranchId;
    private String branchName;
    private String branchAddress;
    /**
     * Branch coordinates are doubles here, unlike the string coordinates of ChargeStationBean.
     * Because 0.0 is both the unset default and a real value, it cannot by itself mark a missing
     * location.
     */
    private double branchLat;
    private double branchLng;
    private int isHave;
    /**
     * addedPay is a string, so any amount it holds must be parsed by the reader.
     */
    private String addedPay;
    private int isInArea;

    public String getPayPrompt() {
        return payPrompt;
    }

    public void setPayPrompt(String payPrompt) {
        this.payPrompt = payPrompt;
    }

    public int getAllowOutReturn() {
        return allowOutReturn;
    }

    public void setAllowOutReturn(int allowOutReturn) {
        this.allowOutReturn = allowOutReturn;
    }

    public int getVehBranchId() {
        return vehBranchId;
    }

    public void setVehBranchId(int vehBranchId) {
        this.vehBranchId = vehBranchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public void setBranchAddress(String branchAddress) {
        this.branchAddress = branchAddress;
    }

    public double getBranchLat() {
        return branchLat;
    }

    public void setBranchLat(double branchLat) {
        this.branchLat = branchLat;
    }

    public double getBranchLng() {
        return branchLng;
    }

    public void setBranchLng(double branchLng) {
        this.branchLng = branchLng;
    }

    public int getIsHave() {
        return isHave;
    }

    public void setIsHave(int isHave) {
        this.isHave = isHave;
    }

    public String getAddedPay() {
        return addedPay;
    }

    public void setAddedPay(String addedPay) {
        this.addedPay = addedPay;
    }

    public int getIsInArea() {
        return isInArea;
    }

    public void setIsInArea(int isInArea) {
        this.isInArea = isInArea;
    }
}
