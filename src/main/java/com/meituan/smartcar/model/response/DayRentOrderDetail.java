/*
 * Models one day-rental order as returned to the client: order and car status codes, times,
 * cancellation and prepayment text, plus nested pick-up branch and car records. The boolean
 * helpers check the numeric codes against the named car-status constants and the cancelled order
 * code, so views can test state without repeating the numbers. The setters store all values as
 * given; nothing is validated or derived.
 */
package com.meituan.smartcar.model.response;

public class DayRentOrderDetail {


    /**
     * 车辆没有准备好
     */
    public static final int CAR_STATUS_NOT_PREPARE = 0;
    /**
     * 车辆准备中
     */
    public static final int CAR_STATUS_PREPARING = 1;
    /**
     * 车辆已准备好
     */
    public static final int CAR_STATUS_PREPARE_OK = 2;
    /**
     * 取车门店信息
     */
    private BranchInfo branchInfo;
    /**
     * 取消订单的费用
     */
    private String cancelMoney;
    /**
     * 取消的文案说明
     */
    private String cancelText;
    /**
     * 车辆信息
     */
    private CarInfo carInfo;
    /**
     * 车辆状态 0:没准备好 / 1:准备中 / 2:已准备好
     */
    private int carStatus;
    /**
     * 车辆状态文案
     */
    private String carStatusText;
    /**
     * 租车结束时间
     */
    private long endTime;
    /**
     * 天租订单号
     */
    private String orderNo;
    /**
     * 天租订单状态
     * 0=【订单确定中】/ 1=【已接单】/  2=【退单】 / 3=【准备车辆】 /
     * 4=【已取车】/ 5=【已完成】/6=【已还车】 /  7=【已取消】/ 8=【支付中】/ 9=【支付成功】/ 10=【订单超时】
     */
    private int orderStatus;
    /**
     * 订单类型
     */
    private int orderType;
    /**
     * 预付款
     */
    private String prepay;
    /**
     * 租车提醒
     */
    private String reminder;
    /**
     * 租车开始时间
     */
    private long startTime;

    /**
     * Returns null when no branch was set; the same holds for carInfo and every String field.
     */
    public BranchInfo getBranchInfo() {
        return branchInfo;
    }

    /**
     * Money amounts here and in prepay are kept as text, and nothing in this class parses them.
     */
    public String getCancelMoney() {
        return cancelMoney;
    }

    public String getCancelText() {
        return cancelText;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    /**
     * Raw code; compare it with the CAR_STATUS constants or use the boolean helpers below.
     */
    public int getCarStatus() {
        return carStatus;
    }

    /**
     * carStatusText is separate from carStatus, and setting one does not update the other.
     */
    public String getCarStatusText() {
        return carStatusText;
    }

    /**
     * Start and end times are longs stored exactly as set, with no unit conversion or ordering
     * check here.
     */
    public long getEndTime() {
        return endTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Returns the raw code from the list on the orderStatus field; only the cancelled code has a
     * helper.
     */
    public int getOrderStatus() {
        return orderStatus;
    }

    /**
     * Raw order type code; this class defines no constants or helpers for it.
     */
    public int getOrderType() {
        return orderType;
    }

    public String getPrepay() {
        return prepay;
    }

    public String getReminder() {
        return reminder;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * True for carStatus 0, which is also the value of a field never set, so a detail with no car
     * status reads as not prepared.
     */
    public boolean isNotPrepare() {
        return carStatus == CAR_STATUS_NOT_PREPARE;
    }

    /**
     * Compares against the literal 7, the cancelled code in the orderStatus list; every other
     * code, such as 2 or 10, gives false.
     */
    public boolean isOrderCanceled() {
        return orderStatus == 7;
    }

    /**
     * Only carStatus 2 counts as ready.
     */
    public boolean isPrepareOk() {
        return carStatus == CAR_STATUS_PREPARE_OK;
    }

    /**
     * Only carStatus 1 matches. A code outside 0 to 2, such as 3, makes this check and the two
     * above all return false.
     */
    public boolean isPreparing() {
        return carStatus == CAR_STATUS_PREPARING;
    }

    public void setBranchInfo(BranchInfo branchInfo) {
        this.branchInfo = branchInfo;
    }

    public void setCancelMoney(String cancelMoney) {
        this.cancelMoney = cancelMoney;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    /**
     * Accepts any int, but the helpers above only recognise 0, 1 and 2.
     */
    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public void setCarStatusText(String carStatusText) {
        this.carStatusText = carStatusText;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Accepts any int; isOrderCanceled only looks for 7.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPrepay(String prepay) {
        this.prepay = prepay;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Pick-up branch record. Unlike NearBranchBean in PrepareConditionBean, it holds branchId and
     * distance as Strings, so values cannot move between the two without conversion.
     */
    public static class BranchInfo {
        /**
         * 取车门店地址
         */
        private String branchAddress;
        /**
         * 门店ID
         */
        private String branchId;
        /**
         * 取车门店名称
         */
        private String branchName;
        /**
         * 距离
         */
        private String distance;
        /**
         * 门店纬度
         */
        private String latitude;
        /**
         * 门店经度
         */
        private String longitude;

        public String getBranchAddress() {
            return branchAddress;
        }

        public String getBranchId() {
            return branchId;
        }

        public String getBranchName() {
            return branchName;
        }

        /**
         * Distance is text as delivered, and this class applies no unit to it.
         */
        public String getDistance() {
            return distance;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setBranchAddress(String branchAddress) {
            this.branchAddress = branchAddress;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }

    /**
     * Car record attached to the order; every field, including seatNum and the coordinates, is a
     * String.
     */
    public static class CarInfo {
        /**
         * 车辆纬度
         */
        private String latitude;
        /**
         * 车辆经度
         */
        private String longitude;
        /**
         * 发布的车辆ID
         */
        private String publishVehId;
        /**
         * 座位数量
         */
        private String seatNum;
        /**
         * 车品牌
         */
        private String vehBrandName;
        /**
         * 车辆颜色
         */
        private String vehColor;
        /**
         * 车辆ID
         */
        private String vehId;
        /**
         * 车牌号
         */
        private String vehNo;
        /**
         * 车型资源编码
         */
        private String vehResourceCode;
        /**
         * 车型资源类型
         */
        private String vehResourceType;
        /**
         * 车型名称
         */
        private String vehTypeName;

        /**
         * Coordinates are strings, as in BranchInfo, so they must be parsed before any arithmetic.
         */
        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        /**
         * publishVehId and vehId are separate fields, and neither is derived from the other here.
         */
        public String getPublishVehId() {
            return publishVehId;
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

        public String getVehId() {
            return vehId;
        }

        public String getVehNo() {
            return vehNo;
        }

        public String getVehResourceCode() {
            return vehResourceCode;
        }

        public String getVehResourceType() {
            return vehResourceType;
        }

        public String getVehTypeName() {
            return vehTypeName;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setPublishVehId(String publishVehId) {
            this.publishVehId = publishVehId;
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

        public void setVehId(String vehId) {
            this.vehId = vehId;
        }

        public void setVehNo(String vehNo) {
            this.vehNo = vehNo;
        }

        public void setVehResourceCode(String vehResourceCode) {
            this.vehResourceCode = vehResourceCode;
        }

        public void setVehResourceType(String vehResourceType) {
            this.vehResourceType = vehResourceType;
        }

        public void setVehTypeName(String vehTypeName) {
            this.vehTypeName = vehTypeName;
        }
    }
}
