/*
 * Holds one server reply about a rental under an event as read-only data: the company, shop and
 * vehicle type, the rental window and every fee. No field has a setter, so values come only from
 * deserialization. Nothing is validated or derived here.
 */
package com.quavero.mtchx.net.result;

/**
 * The terms of renting a vehicle type under an event.
 */
public class PrivilegeOrderBean {
    private String name;
    private String picUrl;
    private String gearBox;
    private String companyId;
    private String companyName;
    private String companyVehicleTypeId;
    private String shopId;
    private String shopName;
    /**
     * Start and end times are plain strings; nothing here parses them or checks their order.
     */
    private String startTime;
    private String endTime;
    /**
     * All money amounts, from price through the two mileage prices, are strings and must be parsed
     * before they are added up.
     */
    private String price;
    private String deposit;
    /**
     * The only numeric flag among the fee fields; this class gives its values no meaning.
     */
    private int depositStatus;
    private String insurance;
    private String bjmp;
    private String serviceCharge;
    private String scsmMileagePrice;
    private String smqcMileagePrice;

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getGearBox() {
        return gearBox;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyVehicleTypeId() {
        return companyVehicleTypeId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPrice() {
        return price;
    }

    public String getDeposit() {
        return deposit;
    }

    public int getDepositStatus() {
        return depositStatus;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getBjmp() {
        return bjmp;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public String getScsmMileagePrice() {
        return scsmMileagePrice;
    }

    public String getSmqcMileagePrice() {
        return smqcMileagePrice;
    }
}
