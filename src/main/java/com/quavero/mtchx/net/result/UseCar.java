/*
 * Holds one available car as the server describes it and lets it move between Android components
 * as a Parcelable. Values come in through the no-argument constructor and setters, or through the
 * Parcel constructor, and go out through the getters or writeToParcel. writeToParcel and the
 * Parcel constructor share one fixed layout of 28 values: 6 ints, 1 double and 21 Strings. Any
 * field that is added or moved must change in both places, at the same position. isBranch is the
 * only method that derives a value; it tells whether the car has a pickup branch.
 */
package com.quavero.mtchx.net.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可用车对象类实体类
 */

public class UseCar implements Parcelable {

    /**
     * pickupBranchId : (int) //取车网点ID
     * returnBranchId : 10000059 //还车网点ID
     * vehId : 133 //后台公用车ID
     * publishVehId : 134 //车主车ID
     * vehNo : suibian //车牌
     * vehBrandName : 大众 //品牌名称
     * vehSeriesName : 桑塔纳 //车系名称
     * vehType : H //轿车/SUV类型
     * gearBoxName : 手动 //变速箱名称
     * dayRent : 200 //日租金（车主车的日租金，单位：分）
     * picUrl : www.baidu.com //图片文件名
     * electric : 5 //剩余电量
     * latitude : 40.04277 //当前位置纬度
     * longitude : 116.2323 //当前位置经度
     * hourMileageMoney : 300 //超过时长或里程可行驶的时长或里程
     * minuteMoney : 0.022 //超时计费
     * seatNum : 2 //座位数
     * address : //地址
     * <p>
     * isLimit ://车辆限制 1.省外 2.港澳台 3.省外 限制并且有其是否可上保险：0无保险，1有保险
     * limitDescribe ://描述
     * reminder ://特别提醒
     * insuranceMoney://保险费用（车主车的保险费用，单位：分）
     * priceTishi ://车载wifi、儿童安全锯等收费提示
     */

    private int pickupBranchId;
    /**
     * A branch id read from JSON or a Parcel stays 0 when nothing sets it, and isBranch treats
     * pickupBranchId 0 as "no branch".
     */
    private int returnBranchId;
    private int publishVehId;
    private int vehId;
    private String vehNo;
    private String vehBrandName;
    private String vehSeriesName;
    private String vehType;
    private String gearBoxName;
    private int dayRent;
    private String picUrl;
    /**
     * Battery level and coordinates are kept as text, for example "40.04277", so code that needs
     * numbers must parse them. They can also be null when nothing was set.
     */
    private String electric;
    private String latitude;
    private String longitude;
    private String hourMileageMoney;
    /**
     * This is the only double in the class. It travels through writeDouble and readDouble, so a
     * value such as 0.022 keeps full double precision across a Parcel.
     */
    private double minuteMoney;
    private String seatNum;
    private String address;
    /**
     * When nothing sets it, this stays 0, which lies outside the codes 1 to 3 listed above.
     */
    private int isLimit;
    private String distance;
    private String limitDescribe;
    private String reminder;
    private String insuranceMoney;
    private String priceTishi;
    private String smallAddress; //大的取车点
    private String vehTypeName;
    private String locationPicUrl;

    /**
     * Leaves every int at 0, minuteMoney at 0.0 and every String null until setters or a
     * deserializer fill them.
     */
    public UseCar(){}

    /**
     * Reads values in exactly the order writeToParcel wrote them. Parcel keeps no field names, so
     * swapping two String reads quietly swaps their values. Putting an int where a String was
     * written shifts every read after it. vehTypeName comes right after vehSeriesName here, not in
     * declaration order, and the write side matches that.
     */
    protected UseCar(Parcel in) {
        pickupBranchId = in.readInt();
        returnBranchId = in.readInt();
        publishVehId = in.readInt();
        vehId = in.readInt();
        vehNo = in.readString();
        vehBrandName = in.readString();
        vehSeriesName = in.readString();
        vehTypeName = in.readString();
        vehType = in.readString();
        gearBoxName = in.readString();
        dayRent = in.readInt();
        picUrl = in.readString();
        electric = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        hourMileageMoney = in.readString();
        distance = in.readString();
        // The double slot sits between the distance and userRemark Strings, mirroring writeDouble
        // in writeToParcel.
        minuteMoney  = in.readDouble();
        // userRemark is declared near the end of the class, but its place in the parcel is here,
        // after minuteMoney.
        userRemark = in.readString();
        seatNum = in.readString();
        address = in.readString();
        smallAddress = in.readString();
        isLimit = in.readInt();
        limitDescribe = in.readString();
        reminder = in.readString();
        insuranceMoney = in.readString();
        priceTishi = in.readString();
        locationPicUrl = in.readString();
    }

    /**
     * Android finds this public static field named CREATOR to rebuild UseCar objects from a
     * Parcel; createFromParcel hands the Parcel straight to the protected constructor.
     */
    public static final Creator<UseCar> CREATOR = new Creator<UseCar>() {
        @Override
        public UseCar createFromParcel(Parcel in) {
            return new UseCar(in);
        }

        @Override
        public UseCar[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills it
            // in.
            return new UseCar[size];
        }
    };

    public String getSmallAddress() {
        return smallAddress;
    }

    public void setSmallAddress(String smallAddress) {
        this.smallAddress = smallAddress;
    }

    public String getAddress() {
        return address;
    }

    public int getDayRent() {
        return dayRent;
    }

    public String getDistance() {
        return distance;
    }

    public String getElectric() {
        return electric;
    }

    public String getGearBoxName() {
        return gearBoxName;
    }

    public String getHourMileageMoney() {
        return hourMileageMoney;
    }

    public String getInsuranceMoney() {
        return insuranceMoney;
    }

    public int getIsLimit() {
        return isLimit;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLimitDescribe() {
        return limitDescribe;
    }

    public String getLongitude() {
        return longitude;
    }

    public double getMinuteMoney() {
        return minuteMoney;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPickupBranchId() {
        return pickupBranchId;
    }

    public String getPriceTishi() {
        return priceTishi;
    }

    public int getPublishVehId() {
        return publishVehId;
    }

    public String getReminder() {
        return reminder;
    }

    public int getReturnBranchId() {
        return returnBranchId;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public String getVehBrandName() {
        return vehBrandName;
    }

    public int getVehId() {
        return vehId;
    }

    public String getVehNo() {
        return vehNo;
    }

    public String getVehSeriesName() {
        return vehSeriesName;
    }

    public String getVehType() {
        return vehType;
    }

    /**
     * True only for a positive pickup branch id. For example, 10000059 gives true, while the
     * default 0 or any negative id gives false.
     */
    public boolean isBranch(){
        return pickupBranchId > 0;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDayRent(int dayRent) {
        this.dayRent = dayRent;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public void setGearBoxName(String gearBoxName) {
        this.gearBoxName = gearBoxName;
    }

    public void setHourMileageMoney(String hourMileageMoney) {
        this.hourMileageMoney = hourMileageMoney;
    }

    public void setInsuranceMoney(String insuranceMoney) {
        this.insuranceMoney = insuranceMoney;
    }

    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLimitDescribe(String limitDescribe) {
        this.limitDescribe = limitDescribe;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMinuteMoney(double minuteMoney) {
        this.minuteMoney = minuteMoney;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPickupBranchId(int pickupBranchId) {
        this.pickupBranchId = pickupBranchId;
    }

    public void setPriceTishi(String priceTishi) {
        this.priceTishi = priceTishi;
    }

    public void setPublishVehId(int publishVehId) {
        this.publishVehId = publishVehId;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setReturnBranchId(int returnBranchId) {
        this.returnBranchId = returnBranchId;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public void setVehBrandName(String vehBrandName) {
        this.vehBrandName = vehBrandName;
    }

    public void setVehId(int vehId) {
        this.vehId = vehId;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }

    public void setVehSeriesName(String vehSeriesName) {
        this.vehSeriesName = vehSeriesName;
    }

    public void setVehType(String vehType) {
        this.vehType = vehType;
    }

    public String getVehTypeName() {
        return vehTypeName;
    }

    public void setVehTypeName(String vehTypeName) {
        this.vehTypeName = vehTypeName;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors, which fits because only ints, a
        // double and Strings are written.
        return 0;
    }

    public String getLocationPicUrl() {
        return locationPicUrl;
    }

    public void setLocationPicUrl(String locationPicUrl) {
        this.locationPicUrl = locationPicUrl;
    }

    /**
     * A Java field may be declared after the methods that use it. It still has a getter, a setter
     * and the 19th slot in the parcel layout.
     */
    private String userRemark;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not consulted because no nested Parcelable is written. writeString accepts null
        // and readString returns it as null, so unset Strings survive the round trip.
        dest.writeInt(pickupBranchId);
        dest.writeInt(returnBranchId);
        dest.writeInt(publishVehId);
        dest.writeInt(vehId);
        dest.writeString(vehNo);
        dest.writeString(vehBrandName);
        dest.writeString(vehSeriesName);
        dest.writeString(vehTypeName);
        dest.writeString(vehType);
        dest.writeString(gearBoxName);
        dest.writeInt(dayRent);
        dest.writeString(picUrl);
        dest.writeString(electric);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(hourMileageMoney);
        dest.writeString(distance);
        dest.writeDouble(minuteMoney);
        dest.writeString(userRemark);
        dest.writeString(seatNum);
        dest.writeString(address);
        dest.writeString(smallAddress);
        dest.writeInt(isLimit);
        dest.writeString(limitDescribe);
        dest.writeString(reminder);
        dest.writeString(insuranceMoney);
        dest.writeString(priceTishi);
        dest.writeString(locationPicUrl);
    }
}
