/*
 * Holds one order's details: its number, type and status, times, money strings and cancel terms,
 * plus a nested VehBean for the car and a list of CouponBean entries. The outer class and both
 * nested classes are plain mutable holders with no checks. Only toString produces text from them,
 * and it covers a subset of the outer fields.
 */
package com.quavero.mtchx.net.result;

import java.util.List;

/**
 * 预约订单详情
 */
public class PrepayOrderDetails {

    /**
     * cancelMinute is a String, so using it in any time arithmetic needs a parse first.
     */
    private String cancelMinute;
    private String cancelText;
    /**
     * carDetail is null until setCarDetail is called, so callers of getCarDetail must handle null
     * before reading the vehicle fields.
     */
    private VehBean carDetail;
    private long endTime;
    private String insurance;
    private String orderNo;
    private int orderStatus;
    private String orderTimeLen;
    private int orderType;
    private String pickupBranchId;
    private String prepay;
    private String serviceMoney;
    /**
     * startTime and endTime are longs that nothing here relates to each other or to orderTimeLen,
     * which is a separate String.
     */
    private long startTime;
    private String timeMoney;
    /**
     * This field has package access instead of private, so code in the same package can replace
     * the list without calling setCoupons.
     */
    List<CouponBean> coupons;

    public String getCancelMinute() {
        return cancelMinute;
    }

    public String getCancelText() {
        return cancelText;
    }

    public VehBean getCarDetail() {
        return carDetail;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to the list are seen
     * by this object. The result is null when no list was set.
     */
    public List<CouponBean> getCoupons() {
        return coupons;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getInsurance() {
        return insurance;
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

    public String getPickupBranchId() {
        return pickupBranchId;
    }

    public String getPrepay() {
        return prepay;
    }

    public String getServiceMoney() {
        return serviceMoney;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTimeMoney() {
        return timeMoney;
    }

    public void setCancelMinute(String cancelMinute) {
        this.cancelMinute = cancelMinute;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setCarDetail(VehBean carDetail) {
        this.carDetail = carDetail;
    }

    public void setCoupons(List<CouponBean> coupons) {
        this.coupons = coupons;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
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

    public void setPickupBranchId(String pickupBranchId) {
        this.pickupBranchId = pickupBranchId;
    }

    public void setPrepay(String prepay) {
        this.prepay = prepay;
    }

    public void setServiceMoney(String serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimeMoney(String timeMoney) {
        this.timeMoney = timeMoney;
    }

    /**
     * Prints seven fields under the label OrderDetails: orderNo, orderType, insurance,
     * serviceMoney, timeMoney, prepay and orderTimeLen. carDetail, coupons, the times, the status,
     * the cancel fields and pickupBranchId are not printed.
     */
    @Override
    public String toString() {
        return "OrderDetails{" +
                "orderNo='" + orderNo + '\'' +
                ", orderType=" + orderType +
                ", insurance='" + insurance + '\'' +
                ", serviceMoney='" + serviceMoney + '\'' +
                ", timeMoney='" + timeMoney + '\'' +
                ", prepay='" + prepay + '\'' +
                ", orderTimeLen='" + orderTimeLen + '\'' +
                '}';
    }

    /**
     * A static nested class, so it can be created without an outer instance. It holds a coupon's
     * code, title and value, all as Strings.
     */
    public static class CouponBean {
        private String couponCode;
        private String couponTitle;
        /**
         * couponValue is text, so a discount must be parsed before any arithmetic, and null must
         * be handled.
         */
        private String couponValue;

        public String getCouponCode() {
            return couponCode;
        }

        public String getCouponTitle() {
            return couponTitle;
        }

        public String getCouponValue() {
            return couponValue;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public void setCouponTitle(String couponTitle) {
            this.couponTitle = couponTitle;
        }

        public void setCouponValue(String couponValue) {
            this.couponValue = couponValue;
        }
    }

    /**
     * Also static, so it can be built on its own. All eight vehicle fields are Strings, including
     * the numeric-looking seatNum and vehTypeId.
     */
    public static class VehBean {
        private String imageUrl;
        private String seatNum;
        private String vehBrandName;
        private String vehColor;
        private String vehResourceCode;
        private String vehResourceType;
        /**
         * vehTypeId is a String here, while GetDayRentMoneyRequest takes an int vehTypeId, so
         * passing it on needs a parse such as Integer.parseInt and some handling for null or
         * non-numeric text.
         */
        private String vehTypeId;
        private String vehTypeName;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getSeatNum() {
            return seatNum;
        }

        public String getVehBrandName() {
            return vehBrandName;
        }

        public String getVehColor() {
            return vehColor;
        }

        public String getVehResourceCode() {
            return vehResourceCode;
        }

        public String getVehResourceType() {
            return vehResourceType;
        }

        public String getVehTypeId() {
            return vehTypeId;
        }

        public String getVehTypeName() {
            return vehTypeName;
        }

        /**
         * setImageUrl only stores the text; nothing here loads or validates the address.
         */
        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSeatNum(String seatNum) {
            this.seatNum = seatNum;
        }

        public void setVehBrandName(String vehBrandName) {
            this.vehBrandName = vehBrandName;
        }

        public void setVehColor(String vehColor) {
            this.vehColor = vehColor;
        }

        public void setVehResourceCode(String vehResourceCode) {
            this.vehResourceCode = vehResourceCode;
        }

        public void setVehResourceType(String vehResourceType) {
            this.vehResourceType = vehResourceType;
        }

        public void setVehTypeId(String vehTypeId) {
            this.vehTypeId = vehTypeId;
        }

        public void setVehTypeName(String vehTypeName) {
            this.vehTypeName = vehTypeName;
        }
    }
}
