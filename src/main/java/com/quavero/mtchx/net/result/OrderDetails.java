/*
 * Holds the details of one rental order: identifiers, branches, times, vehicle data, fee amounts
 * and a nested list of violation records. The nested class uses Gson's @SerializedName, and Gson
 * matches JSON keys to field names, so each field's name is part of the data format and renaming
 * it changes which key fills it. Amounts, times, lengths and mileage stay strings exactly as set,
 * and callers parse them. Codes such as orderType, status and the deposit flags are plain ints,
 * and nothing here checks them. Apart from toString, every method reads or writes a single field.
 */
package com.quavero.mtchx.net.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * orderNo：订单编号
 * orderType：
 * 10 = 短租  20 = 长租
 * status：订单状态(0=待处理的    10=已确认  20=用车中  21 结束用车，未进入异常处理  30=超时未取消  31=超时已取消   40 待结算，异常处理完毕  50=预结算   60=已结算（聚合）)
 */
public class OrderDetails {

    private String orderNo;
    /**
     * The class comment lists only 10 and 20. An instance whose JSON has no orderType key keeps
     * the default 0, which matches neither value, so code that branches on 10 versus 20 also
     * receives this third value.
     */
    private int orderType;
    /**
     * Uses the codes in the class comment. 0 means pending, but 0 is also the value left when the
     * key is absent, so this field alone cannot tell the two apart.
     */
    private int status;
    private String pickupBranch;            //取车门店ID(换车的时候有用)
    private String returnBranch;            //还车门店ID(换车的时候有用)
    private String useBeginTime;            //取车时间
    private String useEndTime;              //还车时间
    private String vehNo;
    private String vehicleBrand;            //车辆品牌
    private String vehicleSubType;          //车型(v4,Mercedes-Benz,GLA)
    private String vehicleTypeName;         //车型名称
    private String companyName;             //商家名称
    private String shopName;                //门店名称
    private String speedMode;               //变速箱~
    private String bjmp;                    //保险免赔
    /**
     * The deposit and the other money fields are strings. Totals such as needPay cannot be formed
     * without parsing, and the parser the caller chooses must cope with empty or non-numeric text.
     */
    private String deposit;                 //押金
    private String insurance;               //保险
    /**
     * An int, not a boolean, and nothing limits its values. takeCarAddress and takeCarMoney are
     * stored separately, whatever this flag holds.
     */
    private int isComeTakeCar;              //是否上门取车
    private String takeCarAddress;          //取车地址
    private int isSendCar;                  //是否还车上门
    private String sendCarAddress;          //还车地址
    private String vehicleType;             //车辆型号编号
    private String vehPic;                  //车辆图片
    /**
     * A missing key leaves 0, which is the same value as the listed pre-check state. The same
     * holds for bjmpStatus below.
     */
    private int depositStatus;              //( 0 = 车前检、1 = 未交押金、 2 = 已交押金)
    private int bjmpStatus;                 //( 0 = 车前检、1 =  买、 2 = 不买)
    private String sendCarMoney;            //上门还车费用
    private String takeCarMoney;            //上门取车费用
    private String mileage;                 //里程
    private String electric;                //剩余电量
    private String addedMessage;            //手机定制加价项描述
    private String addedPay;                //手机定制加钱
    private String addedTitle;              //加价项标题
    private String mileageMoney;            //里程费用
    private String prepay;                  //预付款
    /**
     * Stored as given and never computed here. Changing deposit, prepay, bjmp or insurance through
     * their setters does not update this value, so it can disagree with them until it is set
     * again.
     */
    private String needPay; //押金 + 预付款 + 免赔费 + 保险费 其中是否交保险费需要判断车型是否有保险是否自愿购买
    private int publishVehicleId;           //发布车辆id
    private int invoiceStatus;              //发票的状态
    private String payOrderNo;              //支付单号

    private String pickupBranchName;
    private String returnBranchName;
    /**
     * Kept as text. orderDayLen below is a separate field, and nothing here converts between the
     * two lengths.
     */
    private String orderTimeLen;
    // day-rent (prepaid) orders
    private String startTime;
    /**
     * startTime and endTime are a second pair of times beside useBeginTime and useEndTime. No
     * method links the two pairs, and neither field of this pair appears in toString.
     */
    private String endTime;
    private String orderDayLen;
    private int carStatus;
    private String dispatchMoney;
    private String drawbackMoney;
    private String orderMileage;
    private String couponCode;
    private String couponValue;
    private String couponTitle;
    private int isElectric;//电子协议
    /**
     * An int, while the prepay amount above is a String. The two fields are independent, and no
     * method here relates them.
     */
    private int hourRentPrepay;
    /**
     * Null when never set or when the key is absent. Gson fills a List-typed field with an
     * ArrayList of ViolationListBean entries.
     */
    private List<ViolationListBean> violationList;
    private String energyCost; //补充能源费
    private String timeMoney; //时长费
    /**
     * The underscore matches the JSON key parking_fee, because keys are matched by field name. The
     * getter and setter keep the same underscored spelling, and renaming only the field would stop
     * the value from being filled.
     */
    private String parking_fee;//停车费
    private String seatNum; //座位数
    private String serviceMoney; //服务费


    /**
     * One violation record inside violationList. Its JSON keys status and orderNo share names with
     * outer fields, and the annotations bind them to statusX and orderNoX. Here status is a
     * String, while the order's status outside is an int.
     */
    public static class ViolationListBean {

        /**
         * The annotation, not the field name, decides the key. statusX can be renamed safely, but
         * the string "status" must stay as it is.
         */
        @SerializedName("status")
        private String statusX;
        /**
         * Same rule as statusX: the key "orderNo" comes from the annotation, so only the Java name
         * is free to change.
         */
        @SerializedName("orderNo")
        private String orderNoX;
        private String address;
        private String reason;
        private int point;
        private String dateStr;
        /**
         * Typed Object, so Gson stores whatever JSON value it finds: a String, a Double for
         * numbers, a map for objects, or null. Callers must check the runtime type before casting.
         */
        private Object invoiceType;
        private int payment;

        private int id;

        /**
         * Returns the status as text, so compare it with equals against string codes, not with ==
         * against int codes.
         */
        public String getStatusX() {
            return statusX;
        }

        public void setStatusX(String statusX) {
            this.statusX = statusX;
        }

        public String getOrderNoX() {
            return orderNoX;
        }

        public void setOrderNoX(String orderNoX) {
            this.orderNoX = orderNoX;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public String getDateStr() {
            return dateStr;
        }

        public void setDateStr(String dateStr) {
            this.dateStr = dateStr;
        }

        /**
         * The runtime type depends on the JSON value that filled the field. For example, a JSON
         * number arrives as a Double, not an Integer.
         */
        public Object getInvoiceType() {
            return invoiceType;
        }

        public void setInvoiceType(Object invoiceType) {
            this.invoiceType = invoiceType;
        }

        public int getPayment() {
            return payment;
        }

        public void setPayment(int payment) {
            this.payment = payment;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public String getAddedMessage() {
        return addedMessage;
    }

    public String getAddedPay() {
        return addedPay;
    }

    public String getAddedTitle() {
        return addedTitle;
    }

    public String getBjmp() {
        return bjmp;
    }

    public int getBjmpStatus() {
        return bjmpStatus;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public String getDeposit() {
        return deposit;
    }

    public int getDepositStatus() {
        return depositStatus;
    }

    public String getElectric() {
        return electric;
    }

    public String getEnergyCost() {
        return energyCost;
    }

    public int getHourRentPrepay() {
        return hourRentPrepay;
    }

    public String getInsurance() {
        return insurance;
    }

    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    public int getIsComeTakeCar() {
        return isComeTakeCar;
    }

    public int getIsElectric() {
        return isElectric;
    }

    public int getIsSendCar() {
        return isSendCar;
    }

    public String getMileage() {
        return mileage;
    }

    public String getMileageMoney() {
        return mileageMoney;
    }

    public String getNeedPay() {
        return needPay;
    }

    public String getOrderMileage() {
        return orderMileage;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTimeLen() {
        return orderTimeLen;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * The accessor name follows the underscored field, so the key, field and method must stay in
     * step.
     */
    public String getParking_fee() {
        return parking_fee;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public String getPickupBranch() {
        return pickupBranch;
    }

    public String getPickupBranchName() {
        return pickupBranchName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOrderDayLen() {
        return orderDayLen;
    }

    public int getCarStatus() {
        return carStatus;
    }

    public String getDispatchMoney() {
        return dispatchMoney;
    }

    public String getDrawbackMoney() {
        return drawbackMoney;
    }

    public String getPrepay() {
        return prepay;
    }

    public int getPublishVehicleId() {
        return publishVehicleId;
    }

    public String getReturnBranch() {
        return returnBranch;
    }

    public String getReturnBranchName() {
        return returnBranchName;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public String getSendCarAddress() {
        return sendCarAddress;
    }

    public String getSendCarMoney() {
        return sendCarMoney;
    }

    public String getServiceMoney() {
        return serviceMoney;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSpeedMode() {
        return speedMode;
    }

    public int getStatus() {
        return status;
    }

    public String getTakeCarAddress() {
        return takeCarAddress;
    }

    public String getTakeCarMoney() {
        return takeCarMoney;
    }

    public String getTimeMoney() {
        return timeMoney;
    }

    public String getUseBeginTime() {
        return useBeginTime;
    }

    public String getUseEndTime() {
        return useEndTime;
    }

    public String getVehNo() {
        return vehNo;
    }

    public String getVehPic() {
        return vehPic;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public String getVehicleSubType() {
        return vehicleSubType;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing entries through it changes
     * this order's data, and the result can be null.
     */
    public List<ViolationListBean> getViolationList() {
        return violationList;
    }

    public void setAddedMessage(String addedMessage) {
        this.addedMessage = addedMessage;
    }

    public void setAddedPay(String addedPay) {
        this.addedPay = addedPay;
    }

    public void setAddedTitle(String addedTitle) {
        this.addedTitle = addedTitle;
    }

    public void setBjmp(String bjmp) {
        this.bjmp = bjmp;
    }

    public void setBjmpStatus(int bjmpStatus) {
        this.bjmpStatus = bjmpStatus;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public void setEnergyCost(String energyCost) {
        this.energyCost = energyCost;
    }

    public void setHourRentPrepay(int hourRentPrepay) {
        this.hourRentPrepay = hourRentPrepay;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public void setInvoiceStatus(int invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public void setIsComeTakeCar(int isComeTakeCar) {
        this.isComeTakeCar = isComeTakeCar;
    }

    public void setIsElectric(int isElectric) {
        this.isElectric = isElectric;
    }

    public void setIsSendCar(int isSendCar) {
        this.isSendCar = isSendCar;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setMileageMoney(String mileageMoney) {
        this.mileageMoney = mileageMoney;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public void setOrderMileage(String orderMileage) {
        this.orderMileage = orderMileage;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTimeLen(String orderTimeLen) {
        this.orderTimeLen = orderTimeLen;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setParking_fee(String parking_fee) {
        this.parking_fee = parking_fee;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public void setPickupBranch(String pickupBranch) {
        this.pickupBranch = pickupBranch;
    }

    public void setPickupBranchName(String pickupBranchName) {
        this.pickupBranchName = pickupBranchName;
    }

    public void setPrepay(String prepay) {
        this.prepay = prepay;
    }

    public void setPublishVehicleId(int publishVehicleId) {
        this.publishVehicleId = publishVehicleId;
    }

    public void setReturnBranch(String returnBranch) {
        this.returnBranch = returnBranch;
    }

    public void setReturnBranchName(String returnBranchName) {
        this.returnBranchName = returnBranchName;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public void setSendCarAddress(String sendCarAddress) {
        this.sendCarAddress = sendCarAddress;
    }

    public void setSendCarMoney(String sendCarMoney) {
        this.sendCarMoney = sendCarMoney;
    }

    public void setServiceMoney(String serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setSpeedMode(String speedMode) {
        this.speedMode = speedMode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTakeCarAddress(String takeCarAddress) {
        this.takeCarAddress = takeCarAddress;
    }

    public void setTakeCarMoney(String takeCarMoney) {
        this.takeCarMoney = takeCarMoney;
    }

    public void setTimeMoney(String timeMoney) {
        this.timeMoney = timeMoney;
    }

    public void setUseBeginTime(String useBeginTime) {
        this.useBeginTime = useBeginTime;
    }

    public void setUseEndTime(String useEndTime) {
        this.useEndTime = useEndTime;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }

    public void setVehPic(String vehPic) {
        this.vehPic = vehPic;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public void setVehicleSubType(String vehicleSubType) {
        this.vehicleSubType = vehicleSubType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setViolationList(List<ViolationListBean> violationList) {
        this.violationList = violationList;
    }

    /**
     * Builds a debug string by concatenation. Each String field is wrapped in single quotes, and a
     * null prints as the text null inside them. For example, orderNo null with orderType 10 gives
     * a string starting OrderDetails{orderNo='null', orderType=10.
     */
    @Override
    public String toString() {
        // violationList is appended through List.toString, or prints null when unset.
        // ViolationListBean has no toString of its own, so each entry shows as its class name and
        // hash code. The fields startTime, endTime, orderDayLen, carStatus, dispatchMoney,
        // drawbackMoney, energyCost, addedMessage and addedTitle are not part of this text.
        return "OrderDetails{" +
                "orderNo='" + orderNo + '\'' +
                ", orderType=" + orderType +
                ", status=" + status +
                ", pickupBranch='" + pickupBranch + '\'' +
                ", returnBranch='" + returnBranch + '\'' +
                ", useBeginTime='" + useBeginTime + '\'' +
                ", useEndTime='" + useEndTime + '\'' +
                ", vehNo='" + vehNo + '\'' +
                ", vehicleBrand='" + vehicleBrand + '\'' +
                ", vehicleSubType='" + vehicleSubType + '\'' +
                ", vehicleTypeName='" + vehicleTypeName + '\'' +
                ", companyName='" + companyName + '\'' +
                ", shopName='" + shopName + '\'' +
                ", speedMode='" + speedMode + '\'' +
                ", bjmp='" + bjmp + '\'' +
                ", deposit='" + deposit + '\'' +
                ", insurance='" + insurance + '\'' +
                ", isComeTakeCar=" + isComeTakeCar +
                ", takeCarAddress='" + takeCarAddress + '\'' +
                ", isSendCar=" + isSendCar +
                ", sendCarAddress='" + sendCarAddress + '\'' +
                ", vehicleType='" + vehicleType + '\'' +
                ", vehPic='" + vehPic + '\'' +
                ", depositStatus=" + depositStatus +
                ", bjmpStatus=" + bjmpStatus +
                ", sendCarMoney='" + sendCarMoney + '\'' +
                ", takeCarMoney='" + takeCarMoney + '\'' +
                ", serviceMoney='" + serviceMoney + '\'' +
                ", timeMoney='" + timeMoney + '\'' +
                ", mileageMoney='" + mileageMoney + '\'' +
                ", prepay='" + prepay + '\'' +
                ", needPay='" + needPay + '\'' +
                ", publishVehicleId=" + publishVehicleId +
                ", invoiceStatus=" + invoiceStatus +
                ", payOrderNo='" + payOrderNo + '\'' +
                ", pickupBranchName='" + pickupBranchName + '\'' +
                ", returnBranchName='" + returnBranchName + '\'' +
                ", orderTimeLen='" + orderTimeLen + '\'' +
                ", orderMileage='" + orderMileage + '\'' +
                ", addedPay='" + addedPay + '\'' +
                ", parking_fee='" + parking_fee + '\'' +
                ", seatNum='" + seatNum + '\'' +
                ", electric='" + electric + '\'' +
                ", mileage='" + mileage + '\'' +
                ", couponCode='" + couponCode + '\'' +
                ", couponValue='" + couponValue + '\'' +
                ", couponTitle='" + couponTitle + '\'' +
                ", isElectric=" + isElectric +
                ", hourRentPrepay=" + hourRentPrepay +
                ", violationList=" + violationList +
                '}';
    }
}
