/*
 * Represents a traffic violation that can pass between Android components as a Parcelable.
 * writeToParcel writes the int id and then eighteen strings. The Parcel constructor, which CREATOR
 * calls, reads them back in the same order. Only id, order number and status have setters, so
 * every other field comes from deserialization or a parcel. noPay is the only value the class
 * derives, turning the status code into a boolean.
 */
package com.quavero.mtchx.net.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One traffic violation; status "I" being looked up, "N" not paid, "Y" paid.
 */
public class TrafficBean implements Parcelable {
    private int violationId;
    private String orderNo;
    private String status;
    private String date;
    private String address;
    private String reason;
    private String point;
    private String payment;
    private String info;
    private String mobile;
    private String imageUrl;
    private String userName;
    private String vehNo;
    private String vehBrandName;
    private String vehColor;
    private String vehicleBrand;
    private String vehicleType;
    private String vehicleSubType;
    private String vehicleTypeName;


    /**
     * Android finds this static field by name to rebuild beans from a parcel; newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<TrafficBean> CREATOR = new Creator<TrafficBean>() {
        @Override
        public TrafficBean createFromParcel(Parcel in) {
            return new TrafficBean(in);
        }

        @Override
        public TrafficBean[] newArray(int size) {
            return new TrafficBean[size];
        }
    };

    /**
     * Leaves every string null and violationId 0; the setters below fill in what a caller knows.
     */
    public TrafficBean() {
    }

    /**
     * Reads must mirror writeToParcel exactly. Parcel data carries no field names, so adding,
     * removing or reordering a field on one side only shifts every later value into the wrong
     * field.
     */
    protected TrafficBean(Parcel in) {
        violationId = in.readInt();
        orderNo = in.readString();
        status = in.readString();
        date = in.readString();
        address = in.readString();
        reason = in.readString();
        point = in.readString();
        payment = in.readString();
        info = in.readString();
        mobile = in.readString();
        imageUrl = in.readString();
        userName = in.readString();
        vehNo = in.readString();
        vehBrandName = in.readString();
        vehColor = in.readString();
        vehicleBrand = in.readString();
        vehicleType = in.readString();
        vehicleSubType = in.readString();
        vehicleTypeName = in.readString();
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the format. A new field must be appended here and at the same place in
     * the Parcel constructor. Strings may be null, since Parcel writes and reads null strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(violationId);
        dest.writeString(orderNo);
        dest.writeString(status);
        dest.writeString(date);
        dest.writeString(address);
        dest.writeString(reason);
        dest.writeString(point);
        dest.writeString(payment);
        dest.writeString(info);
        dest.writeString(mobile);
        dest.writeString(imageUrl);
        dest.writeString(userName);
        dest.writeString(vehNo);
        dest.writeString(vehBrandName);
        dest.writeString(vehColor);
        dest.writeString(vehicleBrand);
        dest.writeString(vehicleType);
        dest.writeString(vehicleSubType);
        dest.writeString(vehicleTypeName);
    }

    public int getViolationId() {
        return violationId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getAddress() {
        return address;
    }

    public String getReason() {
        return reason;
    }

    public String getPoint() {
        return point;
    }

    public String getPayment() {
        return payment;
    }

    public String getInfo() {
        return info;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getVehNo() {
        return vehNo;
    }

    public String getVehBrandName() {
        return vehBrandName;
    }

    public String getVehColor() {
        return vehColor;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVehicleSubType() {
        return vehicleSubType;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public void setViolationId(int violationId) {
        this.violationId = violationId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * True only for the exact code "N". Calling equals on the constant keeps a null status from
     * throwing; null, "I", "Y" and any other value all return false.
     */
    public boolean noPay() {
        return "N".equals(status);
    }
}
