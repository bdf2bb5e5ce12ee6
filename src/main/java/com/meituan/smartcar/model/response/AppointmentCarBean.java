/*
 * Carries the vehicle, location, pricing and order details of a reservation, with priceDes mapped
 * from the JSON key priceTips by Gson, and can be written to and rebuilt from an Android Parcel.
 * writeToParcel writes one int and then 31 strings, and the Parcel constructor reads them back in
 * the same order, so the two lists must change together. Apart from isCanOpenDoor, which compares
 * openDistance against 500, every method is a plain accessor with no validation.
 */
package com.meituan.smartcar.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.braretix.helper.FormatUtils;
import com.google.gson.annotations.SerializedName;

/**
 * AppointmentCarBean, 预约界面bean
 */

public class AppointmentCarBean implements Parcelable {

    /**
     * The only int field, written first in the parcel; every other field is a string, including
     * numeric-looking values such as distances and money amounts.
     */
    private int vehId;
    private String vehNo;
    private String vehBrandName;
    private String vehSeriesName;
    private String vehTypeName;
    private String vehType;//车型描述
    private String picUrl;
    private String electric;
    private String latitude;
    private String longitude;
    private String userRemark;
    private String seatNum;
    private String address;
    private String smallAddress;
    private String limitDescribe;
    private String reminder;
    private String orderNo;
    /**
     * Remaining time is text; its unit and format come from whatever filled the bean.
     */
    private String remainTime;
    private String gearBoxName;//手动挡/自动挡
    private String mileage;
    //后台给的计钱tip
    @SerializedName("priceTips")
    private String priceDes;
    //车辆是否可用
    private String isLimit;
    //距离我的位置(米)
    private String distance;
    //距离车的距离(米)
    private String openDistance;
    //网点id
    private String pickupBranchId;
    //公里后计费
    private String hourMileageMoney;
    //分钟计费
    private String minuteMoney;
    /**
     * Stored and parcelled as text like the other ids; nothing converts it to a number.
     */
    private String publishVehId;
    //订单类型
    private String orderType;
    /**
     * orderStatus and orderType are strings; nothing here restricts them to a set of values.
     */
    private String orderStatus;
    private String servicePhone;
    /**
     * Last field in both the parcel write and read order; a new field appended here must also be
     * appended at the end of both lists.
     */
    private String locationPicUrl;

    /**
     * The public no-arg constructor lets code, Gson included, create an empty bean whose strings
     * start null and vehId 0.
     */
    public AppointmentCarBean() {
    }

    /**
     * Rebuilds a bean by reading values in exactly the sequence writeToParcel wrote them; a
     * mismatch would shift every later field onto the wrong value.
     */
    protected AppointmentCarBean(Parcel in) {
        // Read first with readInt because writeToParcel writes vehId with writeInt before any
        // string.
        vehId = in.readInt();
        vehNo = in.readString();
        vehBrandName = in.readString();
        vehSeriesName = in.readString();
        vehTypeName = in.readString();
        vehType = in.readString();
        picUrl = in.readString();
        electric = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        userRemark = in.readString();
        seatNum = in.readString();
        address = in.readString();
        smallAddress = in.readString();
        limitDescribe = in.readString();
        reminder = in.readString();
        orderNo = in.readString();
        remainTime = in.readString();
        gearBoxName = in.readString();
        mileage = in.readString();
        // priceDes sits between mileage and isLimit in both sequences.
        priceDes = in.readString();
        isLimit = in.readString();
        distance = in.readString();
        openDistance = in.readString();
        pickupBranchId = in.readString();
        hourMileageMoney = in.readString();
        minuteMoney = in.readString();
        publishVehId = in.readString();
        orderType = in.readString();
        orderStatus = in.readString();
        servicePhone = in.readString();
        locationPicUrl = in.readString();
    }

    /**
     * Android rebuilds this type through the static CREATOR field, which delegates to the Parcel
     * constructor.
     */
    public static final Creator<AppointmentCarBean> CREATOR = new Creator<AppointmentCarBean>() {
        @Override
        public AppointmentCarBean createFromParcel(Parcel in) {
            return new AppointmentCarBean(in);
        }

        @Override
        public AppointmentCarBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new AppointmentCarBean[size];
        }
    };

    /**
     * 0 means the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; all 32 fields are written unconditionally, and null strings pass through
     * writeString and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence starts with vehId as an int; each remaining line writes one string in the
        // order the constructor reads it.
        dest.writeInt(vehId);
        dest.writeString(vehNo);
        dest.writeString(vehBrandName);
        dest.writeString(vehSeriesName);
        dest.writeString(vehTypeName);
        dest.writeString(vehType);
        dest.writeString(picUrl);
        dest.writeString(electric);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(userRemark);
        dest.writeString(seatNum);
        dest.writeString(address);
        dest.writeString(smallAddress);
        dest.writeString(limitDescribe);
        dest.writeString(reminder);
        dest.writeString(orderNo);
        dest.writeString(remainTime);
        dest.writeString(gearBoxName);
        dest.writeString(mileage);
        dest.writeString(priceDes);
        dest.writeString(isLimit);
        dest.writeString(distance);
        dest.writeString(openDistance);
        dest.writeString(pickupBranchId);
        dest.writeString(hourMileageMoney);
        dest.writeString(minuteMoney);
        dest.writeString(publishVehId);
        dest.writeString(orderType);
        dest.writeString(orderStatus);
        dest.writeString(servicePhone);
        dest.writeString(locationPicUrl);
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * electric is returned as stored text, with no unit or range check.
     */
    public String getElectric() {
        return electric;
    }

    public String getGearBoxName() {
        return gearBoxName;
    }

    public String getHourMileageMoney() {
        return hourMileageMoney;
    }

    /**
     * Returns the raw isLimit text; no boolean conversion happens in this class.
     */
    public String getIsLimit() {
        return isLimit;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLimitDescribe() {
        return limitDescribe;
    }

    public String getLocationPicUrl() {
        return locationPicUrl;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMileage() {
        return mileage;
    }

    public String getMinuteMoney() {
        return minuteMoney;
    }

    public String getOpenDistance() {
        return openDistance;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPickupBranchId() {
        return pickupBranchId;
    }

    /**
     * Returns the value Gson read from the JSON key priceTips, since the field carries that
     * serialized name.
     */
    public String getPriceDes() {
        return priceDes;
    }

    public String getPublishVehId() {
        return publishVehId;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public String getReminder() {
        return reminder;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getSmallAddress() {
        return smallAddress;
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

    public String getVehTypeName() {
        return vehTypeName;
    }

    /**
     * True when the parsed openDistance is strictly below 500: a parsed 320.0 gives true, while
     * 500.0 or more gives false.
     */
    public boolean isCanOpenDoor() {
        // The result for a null or non-numeric openDistance depends on what
        // FormatUtils.parseDoubleSafe returns for such input.
        return FormatUtils.parseDoubleSafe(openDistance) < 500;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setIsLimit(String isLimit) {
        this.isLimit = isLimit;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLimitDescribe(String limitDescribe) {
        this.limitDescribe = limitDescribe;
    }

    public void setLocationPicUrl(String locationPicUrl) {
        this.locationPicUrl = locationPicUrl;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setMinuteMoney(String minuteMoney) {
        this.minuteMoney = minuteMoney;
    }

    /**
     * Changing openDistance changes the result of isCanOpenDoor, which reads it on every call
     * instead of caching it.
     */
    public void setOpenDistance(String openDistance) {
        this.openDistance = openDistance;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPickupBranchId(String pickupBranchId) {
        this.pickupBranchId = pickupBranchId;
    }

    public void setPriceDes(String priceDes) {
        this.priceDes = priceDes;
    }

    public void setPublishVehId(String publishVehId) {
        this.publishVehId = publishVehId;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public void setSmallAddress(String smallAddress) {
        this.smallAddress = smallAddress;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public void setVehBrandName(String vehBrandName) {
        this.vehBrandName = vehBrandName;
    }

    /**
     * vehId is the one setter taking an int, matching its int slot in the parcel.
     */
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

    public void setVehTypeName(String vehTypeName) {
        this.vehTypeName = vehTypeName;
    }
}
