/*
 * Adds an int publishVehId and an order number to MTZCBaseRequest; both are stored and returned as
 * given, with 0 and null when never set.
 */
package com.quavero.mtchx.net.request;

import com.meituan.smartcar.model.request.MTZCBaseRequest;

public class GetRentDeviceRequest extends MTZCBaseRequest {
    private int publishVehId;
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public int getPublishVehId() {
        return publishVehId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPublishVehId(int publishVehId) {
        this.publishVehId = publishVehId;
    }
}
