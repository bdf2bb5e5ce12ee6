/*
 * Mutable holder of 23 fields that describe one order together with its device and vehicle: the
 * device identity and type, coordinates, door values, codes, the times and the amounts due. Every
 * field has a plain getter and setter with no checks and no conversion. There are no derived
 * values, equals or toString, so callers read each field on its own and must parse the string
 * values themselves.
 */
package com.quavero.mtchx.net.result;

public class DayRentDeviceBean {

    /**
     * The int fields start at 0 and the String fields at null until they are set. For deviceId or
     * orderStatus, a value of 0 therefore also covers the case where the field was never filled.
     */
    private int deviceId;
    private String deviceType;
    /**
     * endTime and startTime are plain longs. Nothing here fixes their unit or checks their order,
     * so a start after the end is stored as given.
     */
    private long endTime;
    private int havaLanya;
    /**
     * latitude and longitude are kept as text and never parsed here, so a caller that needs
     * numbers must convert them and handle null or malformed values.
     */
    private String latitude;
    private int leftFrontDoor;
    private String longitude;
    private String macAddress;
    /**
     * needPay, prepay and timeNeedPay hold amounts as Strings, so their formatting and precision
     * stay exactly as set, with no rounding or summing.
     */
    private String needPay;
    private String orderNo;
    private int orderStatus;
    private String orderTimeLen;
    private int orderType;
    private String pinCode;
    private String prepay;
    /**
     * leftFrontDoor and rightFrontDoor are independent ints, and nothing limits them to a range.
     */
    private int rightFrontDoor;
    /**
     * securityCode, pinCode and snPassword are stored and returned as plain Strings, with no
     * masking or transformation in this class.
     */
    private String securityCode;
    private String sn;
    private String snPassword;
    private long startTime;
    private String timeNeedPay;
    private String timeSpan;
    private String vehNo;

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getHavaLanya() {
        return havaLanya;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getLeftFrontDoor() {
        return leftFrontDoor;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getNeedPay() {
        return needPay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTimeLen() {
        return orderTimeLen;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getPrepay() {
        return prepay;
    }

    public int getRightFrontDoor() {
        return rightFrontDoor;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getSn() {
        return sn;
    }

    public String getSnPassword() {
        return snPassword;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTimeNeedPay() {
        return timeNeedPay;
    }

    public String getTimeSpan() {
        return timeSpan;
    }

    public String getVehNo() {
        return vehNo;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHavaLanya(int havaLanya) {
        this.havaLanya = havaLanya;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLeftFrontDoor(int leftFrontDoor) {
        this.leftFrontDoor = leftFrontDoor;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTimeLen(String orderTimeLen) {
        this.orderTimeLen = orderTimeLen;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setPrepay(String prepay) {
        this.prepay = prepay;
    }

    public void setRightFrontDoor(int rightFrontDoor) {
        this.rightFrontDoor = rightFrontDoor;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSnPassword(String snPassword) {
        this.snPassword = snPassword;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimeNeedPay(String timeNeedPay) {
        this.timeNeedPay = timeNeedPay;
    }

    public void setTimeSpan(String timeSpan) {
        this.timeSpan = timeSpan;
    }

    /**
     * As with every setter here, the vehicle number is stored as passed, including null or an
     * empty string.
     */
    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }
}
