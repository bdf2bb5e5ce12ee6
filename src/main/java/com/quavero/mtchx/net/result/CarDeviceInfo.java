/*
 * Mutable holder for one vehicle device record: location, door, lock, light, engine and charge
 * state, mileage figures, rental times and several device identifiers and codes. Every field has a
 * plain getter and setter with no checks, conversion or defaults beyond Java's own, so an int
 * field that was never set reads 0 and a String or Object field reads null. Numeric-looking values
 * such as coordinates, electricity and most mileage figures are kept as Strings, so parsing them
 * and handling null or malformed text is left to callers.
 */
package com.quavero.mtchx.net.result;

public class CarDeviceInfo {
    /**
     * The int state fields hold raw codes; this class gives them no meaning and cannot tell a
     * stored code of 0 from a field that was never set.
     */
    private int centralLckingStatus;
    private int chargeStatus;
    /**
     * Declared as Object, so it holds whatever was stored; readers must check its runtime type
     * before casting, and a wrong cast throws ClassCastException at the caller.
     */
    private Object detailList;
    private int deviceId;
    private String deviceType;
    private String electricity;
    private String endTime;
    private int engineStatus;
    private int havaLanya;
    private int id;
    private String idc;
    private int isElectric;
    /**
     * Latitude and longitude are Strings, so turning them into numbers, for example with
     * Double.parseDouble, throws on null or malformed text and must be guarded by the caller.
     */
    private String latitude;
    /**
     * Each of the four door fields is an independent int; nothing here ties them to each other or
     * to the central locking value.
     */
    private int leftFrontDoor;
    private int leftRearDoor;
    private int lightsStatus;
    private String longitude;
    private String macAddress;
    /**
     * mileage and mileageText are separate Strings and totalMileage is an int; none is computed
     * from another, so each setter call updates only its own field.
     */
    private String mileage;
    private String mileageText;
    private String needPay;

    /**
     * pinCode, securityCode and snPassword are stored exactly as given and handed back unchanged
     * by their getters.
     */
    private String pinCode;
    private int rightFrontDoor;
    private int rightRearDoor;
    private String securityCode;
    private String sn;
    private String snId;
    private String snPassword;
    /**
     * startTime, endTime and timeSpan are plain Strings; no format is checked and timeSpan is not
     * derived from the other two.
     */
    private String startTime;
    private int status;
    /**
     * The getter and setter use this same spelling, so a rename must change the field and both
     * accessors together.
     */
    private String surplseMileage;
    private String timeSpan;
    private int totalMileage;
    private String vehNo;

    /**
     * Getters return the field directly, so String and Object references are shared with the
     * caller rather than copied.
     */
    public int getCentralLckingStatus() {
        return centralLckingStatus;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public Object getDetailList() {
        return detailList;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getElectricity() {
        return electricity;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getEngineStatus() {
        return engineStatus;
    }

    public int getHavaLanya() {
        return havaLanya;
    }

    public int getId() {
        return id;
    }

    public String getIdc() {
        return idc;
    }

    public int getIsElectric() {
        return isElectric;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getLeftFrontDoor() {
        return leftFrontDoor;
    }

    public int getLeftRearDoor() {
        return leftRearDoor;
    }

    public int getLightsStatus() {
        return lightsStatus;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getMileage() {
        return mileage;
    }

    public String getMileageText() {
        return mileageText;
    }

    public String getNeedPay() {
        return needPay;
    }

    public String getPinCode() {
        return pinCode;
    }

    public int getRightFrontDoor() {
        return rightFrontDoor;
    }

    public int getRightRearDoor() {
        return rightRearDoor;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getSn() {
        return sn;
    }

    public String getSnId() {
        return snId;
    }

    public String getSnPassword() {
        return snPassword;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getSurplseMileage() {
        return surplseMileage;
    }

    public String getTimeSpan() {
        return timeSpan;
    }

    public int getTotalMileage() {
        return totalMileage;
    }

    public String getVehNo() {
        return vehNo;
    }

    /**
     * Setters assign without validation; passing null to a String or Object setter simply stores
     * null.
     */
    public void setCentralLckingStatus(int centralLckingStatus) {
        this.centralLckingStatus = centralLckingStatus;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public void setDetailList(Object detailList) {
        this.detailList = detailList;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEngineStatus(int engineStatus) {
        this.engineStatus = engineStatus;
    }

    public void setHavaLanya(int havaLanya) {
        this.havaLanya = havaLanya;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }

    public void setIsElectric(int isElectric) {
        this.isElectric = isElectric;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLeftFrontDoor(int leftFrontDoor) {
        this.leftFrontDoor = leftFrontDoor;
    }

    public void setLeftRearDoor(int leftRearDoor) {
        this.leftRearDoor = leftRearDoor;
    }

    public void setLightsStatus(int lightsStatus) {
        this.lightsStatus = lightsStatus;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setMileageText(String mileageText) {
        this.mileageText = mileageText;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setRightFrontDoor(int rightFrontDoor) {
        this.rightFrontDoor = rightFrontDoor;
    }

    public void setRightRearDoor(int rightRearDoor) {
        this.rightRearDoor = rightRearDoor;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSnId(String snId) {
        this.snId = snId;
    }

    public void setSnPassword(String snPassword) {
        this.snPassword = snPassword;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSurplseMileage(String surplseMileage) {
        this.surplseMileage = surplseMileage;
    }

    public void setTimeSpan(String timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setTotalMileage(int totalMileage) {
        this.totalMileage = totalMileage;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }
}
