/*
 * Request for sending a command tied to an order, adding order number, coordinates, command text
 * and a bluetooth flag to the fields of MTZCBaseRequest.
 */
package com.meituan.smartcar.model.request;

public class SendCommandNewRequest extends MTZCBaseRequest {
    private String orderNo;
    private String latitude;
    private String longitude;
    /**
     * The command is free text; no set of allowed values is enforced here.
     */
    private String command;
    //是否通过蓝牙发送指令
    private int isBluetooth;

    public String getCommand() {
        return command;
    }

    /**
     * Returns the raw int flag, which is 0 until setIsBluetooth stores another value.
     */
    public int getIsBluetooth() {
        return isBluetooth;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setIsBluetooth(int isBluetooth) {
        this.isBluetooth = isBluetooth;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
