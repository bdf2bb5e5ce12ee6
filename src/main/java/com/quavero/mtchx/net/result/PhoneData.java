/*
 * A flat record of one company entry: contact and registration phone numbers, a bond, prices for
 * new and old users, two multi-vehicle flags, a registration flag, and creation and update stamps.
 * It has no logic of its own: every getter returns its field unchanged and every setter overwrites
 * it, so any checks on ranges or formats must happen in the code that uses it.
 */
package com.quavero.mtchx.net.result;

public class PhoneData {

    /**
     * bond and the two prices are doubles, so a value such as 0.1 is held only approximately.
     * Round or format them before display, and avoid testing them with ==.
     */
    private double bond;
    private String callMobile;
    private String companyName;
    /**
     * contractUrl, createUser and logoFileId are typed Object, so each holds whatever value was
     * set, possibly null. Callers must check the runtime type before casting.
     */
    private Object contractUrl;
    /**
     * createTime and updateTime are longs with no unit fixed here, and the class neither converts
     * nor compares them.
     */
    private long createTime;
    private Object createUser;
    private String customerMobile;
    /**
     * This flag, longRentSupportManyVehicle and isRegistGive are ints, not booleans, and no method
     * limits them to 0 or 1.
     */
    private int hourSupportManyVehicle;
    private int id;
    private int isRegistGive;
    private Object logoFileId;
    private int longRentSupportManyVehicle;
    private double newUserPrice;
    private double oldUserPrice;
    private String regMobile;
    private long updateTime;
    private String updateUser;

    public double getBond() {
        return bond;
    }


    public String getCallMobile() {
        return callMobile;
    }


    public String getCompanyName() {
        return companyName;
    }


    public Object getContractUrl() {
        return contractUrl;
    }


    public long getCreateTime() {
        return createTime;
    }


    public Object getCreateUser() {
        return createUser;
    }


    public String getCustomerMobile() {
        return customerMobile;
    }


    public int getHourSupportManyVehicle() {
        return hourSupportManyVehicle;
    }


    public int getId() {
        return id;
    }


    public int getIsRegistGive() {
        return isRegistGive;
    }


    public Object getLogoFileId() {
        return logoFileId;
    }


    public int getLongRentSupportManyVehicle() {
        return longRentSupportManyVehicle;
    }


    public double getNewUserPrice() {
        return newUserPrice;
    }


    public double getOldUserPrice() {
        return oldUserPrice;
    }

    public String getRegMobile() {
        return regMobile;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setBond(double bond) {
        this.bond = bond;
    }

    public void setCallMobile(String callMobile) {
        this.callMobile = callMobile;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContractUrl(Object contractUrl) {
        this.contractUrl = contractUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(Object createUser) {
        this.createUser = createUser;
    }


    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public void setHourSupportManyVehicle(int hourSupportManyVehicle) {
        this.hourSupportManyVehicle = hourSupportManyVehicle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRegistGive(int isRegistGive) {
        this.isRegistGive = isRegistGive;
    }

    public void setLogoFileId(Object logoFileId) {
        this.logoFileId = logoFileId;
    }

    public void setLongRentSupportManyVehicle(int longRentSupportManyVehicle) {
        this.longRentSupportManyVehicle = longRentSupportManyVehicle;
    }

    public void setNewUserPrice(double newUserPrice) {
        this.newUserPrice = newUserPrice;
    }

    public void setOldUserPrice(double oldUserPrice) {
        this.oldUserPrice = oldUserPrice;
    }

    public void setRegMobile(String regMobile) {
        this.regMobile = regMobile;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }
}
