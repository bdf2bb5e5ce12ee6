/*
 * Mutable holder for a vehicle device's connection and authorization strings: a MAC address, a
 * security code, a user-entered PIN, a device ID and password, and an order number. Every getter
 * and setter reads or writes one field with no checks, so each field stays null until its setter
 * runs and null or empty values are accepted.
 */
package com.meituan.smartcar.component.bluetooth.bean;

import com.meituan.smartcar.model.response.BaseBean;
import com.meituan.smartcar.utils.Logger;

public class VechDevice implements BaseBean {
    private static final String TAG = VechDevice.class.getSimpleName();

    private String mMacAddress;

    private String mSecurityCode;

    //用户输入的车辆pin码
    private String mPinCode;
    //SID
    private String mSnId;
    //设备的密码
    private String mSnPassword;
    private String mOrderNo;

    public VechDevice() {
        // Each construction writes one info line to the log, tagged with the simple class name.
        Logger.logInfo(TAG, "Create vech device ");
    }

    public String getPinCode() {
        return mPinCode;
    }

    public void setPinCode(String pinCode) {
        this.mPinCode = pinCode;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setMacAddress(String macAddress) {
        this.mMacAddress = macAddress;
    }

    public String getSecurityCode() {
        return mSecurityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.mSecurityCode = securityCode;
    }

    public String getSnId() {
        return mSnId;
    }

    public void setSnId(String mSnId) {
        this.mSnId = mSnId;
    }

    public String getSnPassword() {
        return mSnPassword;
    }

    public void setSnPassword(String mSnPassword) {
        this.mSnPassword = mSnPassword;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String mOrderNo) {
        this.mOrderNo = mOrderNo;
    }
}
