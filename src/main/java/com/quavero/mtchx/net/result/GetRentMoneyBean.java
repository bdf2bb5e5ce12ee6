/*
 * Breaks a rent quote into parts: the deposit, insurance, mileage money, service charge, time rent
 * money and bjmp are doubles, the overall rentMoney is a String, and rentType is an int.
 */
package com.quavero.mtchx.net.result;

public class GetRentMoneyBean {
    private double bjmp;
    private double deposit;
    private double insurance;
    private double mileageMoney;
    /**
     * rentMoney is text, unlike the other amounts, and no method here sums the parts, so any check
     * against the double fields needs a parse.
     */
    private String rentMoney;
    /**
     * rentType starts at 0 here, whereas GetDayRentMoneyRequest defaults its own rentType to 1.
     */
    private int rentType;
    private double serviceCharge;
    private double timeRentMoney;

    public double getBjmp() {
        return bjmp;
    }

    public double getDeposit() {
        return deposit;
    }

    public double getInsurance() {
        return insurance;
    }

    public double getMileageMoney() {
        return mileageMoney;
    }

    public String getRentMoney() {
        return rentMoney;
    }

    public int getRentType() {
        return rentType;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public double getTimeRentMoney() {
        return timeRentMoney;
    }

    public void setBjmp(double bjmp) {
        this.bjmp = bjmp;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public void setInsurance(double insurance) {
        this.insurance = insurance;
    }

    public void setMileageMoney(double mileageMoney) {
        this.mileageMoney = mileageMoney;
    }

    public void setRentMoney(String rentMoney) {
        this.rentMoney = rentMoney;
    }

    public void setRentType(int rentType) {
        this.rentType = rentType;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setTimeRentMoney(double timeRentMoney) {
        this.timeRentMoney = timeRentMoney;
    }
}
