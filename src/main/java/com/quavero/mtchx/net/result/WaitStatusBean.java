/*
 * Read-only snapshot of a ride request's state, filled only by deserialization. status is the only
 * numeric field; everything else, coordinates and money included, is text.
 */
package com.quavero.mtchx.net.result;

/**
 * 叫车订单状态：1 等待接单 2 司机已接单 3 行程中 4 已到达 5/8/9 已完成 6 已取消；司机与车辆、司机位置、取消费用提示
 */
public class WaitStatusBean {
    private int status;
    private String driverName;
    private String mobile;
    private String vehNo;
    /**
     * Coordinates arrive as strings and need parsing before use on a map; either may be null.
     */
    private String lat;
    private String lng;
    private String tishi;
    private String minute;
    private String money;

    public int getStatus() {
        return status;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getVehNo() {
        return vehNo;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getTishi() {
        return tishi;
    }

    public String getMinute() {
        return minute;
    }

    public String getMoney() {
        return money;
    }
}
