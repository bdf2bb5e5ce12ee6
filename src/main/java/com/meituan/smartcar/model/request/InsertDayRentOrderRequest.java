/*
 * Collects the fields for placing a day-rental order, on top of whatever MTZCBaseRequest supplies.
 * rentType and platform start at 1 and 4 and have no getters or setters in this class, so nothing
 * here changes them. Every other field is set and read through plain accessors without checks.
 */
package com.meituan.smartcar.model.request;

/**
 * 天租下单
 */

public class InsertDayRentOrderRequest extends MTZCBaseRequest {
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * 设备指纹
     */
    private String fingerprint;
    /**
     * 纬度
     */
    private String latitude;
    /**
     * 经度
     */
    private String longitude;
    /**
     * 取车门店id
     */
    private int pickupBranchId;
    /**
     * 租车类型,这里固定是1
     */
    private int rentType = 1;
    /**
     * android传4
     */
    private int platform = 4;
    /**
     * 租车开始时间
     */
    private long startTime;
    /**
     * 车型id
     */
    private int vehTypeId;

    /**
     * Returned exactly as set; nothing here checks that endTime comes after startTime.
     */
    public long getEndTime() {
        return endTime;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    /**
     * Coordinates are kept as Strings and stored without parsing or range checks.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getPickupBranchId() {
        return pickupBranchId;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns 0 when never set, since it is a plain int.
     */
    public int getVehTypeId() {
        return vehTypeId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPickupBranchId(int pickupBranchId) {
        this.pickupBranchId = pickupBranchId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setVehTypeId(int vehTypeId) {
        this.vehTypeId = vehTypeId;
    }
}
