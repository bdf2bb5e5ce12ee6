/*
 * Request holding a list of photo URLs with an order number and a remark, on top of
 * MTZCBaseRequest.
 */
package com.meituan.smartcar.model.request;

import java.util.List;

public class UpLoadPhotoRequest extends MTZCBaseRequest {

    private List<String> url;
    private String orderNo;
    private String remark;

    public String getOrderNo() {
        return orderNo;
    }

    public String getRemark() {
        return remark;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up in this
     * request.
     */
    public void setUrl(List<String> url) {
        this.url = url;
    }
}
