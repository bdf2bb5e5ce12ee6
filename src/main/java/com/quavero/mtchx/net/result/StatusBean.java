/*
 * Holds the state of the user's current order: its number, status code, deposit and prepay codes,
 * vehicle and branch ids, a phone number and two message texts. The class comment explains the
 * codes. hasOrder is the only derived value, and every other method reads or writes one field.
 */
package com.quavero.mtchx.net.result;

import android.text.TextUtils;

/**
 * "isPrepay":" 0 = 车前检、1 = 未支付预付款、 2 = 已支付预付款、 3 = 不需要支付预付款",
 * "orderNo":"订单编号",
 * "orderStatus":" -1 = 无订单,  0=待处理的    10=已确认  20=用车中  21 结束用车，未进入异常处理  30=超时未取消  31=超时已取消   40 待结算，异常处理完毕  50=预结算   60=已结算（聚合）",
 * "publishVehId":"发布车辆id",
 * "pickBranchId":"取车门店id",
 * "remindMessage":"提示语",
 * "vehNo":"车牌信息",
 * "phone":"电话号码",
 * "haveDeposit":" 0 = 车前检、1 = 未支付押金、 2 = 已支付押金、 3 = 不需要支付押金",
 * "bondMessage":"押金提示语"
 */
public class StatusBean {
    private String bondMessage;
    private int haveDeposit;
    private int isPrepay;
    private String orderNo;
    private int orderStatus;
    private String phone;
    private int pickBranchId;
    private int publishVehId;
    private String remindMessage;
    private String vehNo;

    /**
     * Leaves every field at 0 or null. Before any setter runs, orderStatus reads 0, which the
     * table lists as pending rather than -1 for no order, while hasOrder returns false.
     */
    public StatusBean() {
    }

    public String getBondMessage() {
        return bondMessage;
    }

    public int getHaveDeposit() {
        return haveDeposit;
    }

    public int getIsPrepay() {
        return isPrepay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getPhone() {
        return phone;
    }

    public int getPickBranchId() {
        return pickBranchId;
    }

    public int getPublishVehId() {
        return publishVehId;
    }

    public String getRemindMessage() {
        return remindMessage;
    }

    public String getVehNo() {
        return vehNo;
    }

    /**
     * Decides from orderNo alone and never consults orderStatus. TextUtils.isEmpty is true only
     * for null or a zero-length string, so null gives false, "" gives false, and " " gives true.
     */
    public boolean hasOrder() {
        return !TextUtils.isEmpty(orderNo);
    }

    public void setBondMessage(String bondMessage) {
        this.bondMessage = bondMessage;
    }

    public void setHaveDeposit(int haveDeposit) {
        this.haveDeposit = haveDeposit;
    }

    public void setIsPrepay(int isPrepay) {
        this.isPrepay = isPrepay;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPickBranchId(int pickBranchId) {
        this.pickBranchId = pickBranchId;
    }

    public void setPublishVehId(int publishVehId) {
        this.publishVehId = publishVehId;
    }

    public void setRemindMessage(String remindMessage) {
        this.remindMessage = remindMessage;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }
}
