/*
 * Holds the money parts of a rental: a rentType int and seven strings for rent, time rent, bjmp,
 * insurance, service charge, mileage and deposit. Amounts are strings, so any totaling has to
 * parse them elsewhere; this class adds nothing up.
 */
package com.quavero.mtchx.net.result;

public class RentalMoney {

    /**
     * rentType defaults to 0 when never set, and no allowed range is enforced.
     */
    private int rentType;
    private String bjmp;
    private String insurance;
    private String serviceCharge;
    private String mileageMoney;
    private String deposit;
    /**
     * timeRentMoney and rent are separate strings. Nothing here derives one from the other or from
     * rentType.
     */
    private String timeRentMoney;
    private String rent;

    public String getRent() {
        return rent;
    }

    public void setRent(String rent) {
        this.rent = rent;
    }

    public String getTimeRentMoney() {
        return timeRentMoney;
    }

    public void setTimeRentMoney(String timeRentMoney) {
        this.timeRentMoney = timeRentMoney;
    }


    public int getRentType() {
        return rentType;
    }

    public void setRentType(int rentType) {
        this.rentType = rentType;
    }

    public String getBjmp() {
        return bjmp;
    }

    public void setBjmp(String bjmp) {
        this.bjmp = bjmp;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getMileageMoney() {
        return mileageMoney;
    }

    public void setMileageMoney(String mileageMoney) {
        this.mileageMoney = mileageMoney;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }
}
