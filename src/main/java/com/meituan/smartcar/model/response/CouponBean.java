/*
 * Describes one coupon with its code, value, minMoney, begin and end times, status, type, title
 * and a canUse flag, and can be written to and rebuilt from an Android Parcel. The Parcel
 * constructor and writeToParcel use the same 14-field order, which differs from the declaration
 * order, so both must be edited together when fields change.
 */
package com.meituan.smartcar.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CouponBean, 电子券
 */
@SuppressWarnings("unused")
public class CouponBean implements Parcelable {

    private String userId;
    private String beginTime;
    private int status;
    /**
     * code is a long and is the first value in the parcel, ahead of all strings.
     */
    private long code;
    private int type;
    private String value;
    private String isUse;
    private String orderId;
    private String minMoney;
    private String endTime;
    private String title;
    private String applyId;
    // 是否支持使用 true支持使用
    private boolean canUse;
    /**
     * numCoupon is text, read and written right after the canUse byte.
     */
    private String numCoupon;

    /**
     * The no-arg constructor leaves every string null, the ints and code at 0 and canUse false.
     */
    public CouponBean() {
    }

    /**
     * Reads the same sequence writeToParcel writes: a long, six strings, two ints, two strings, a
     * byte and two strings.
     */
    protected CouponBean(Parcel in) {
        code = in.readLong();
        value = in.readString();
        minMoney = in.readString();
        userId = in.readString();
        orderId = in.readString();
        beginTime = in.readString();
        endTime = in.readString();
        status = in.readInt();
        type = in.readInt();
        title = in.readString();
        applyId = in.readString();
        // Any nonzero byte reads as true; writeToParcel emits only 1 for true and 0 for false.
        canUse = in.readByte() != 0;
        numCoupon = in.readString();
        isUse = in.readString();
    }

    public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel in) {
            return new CouponBean(in);
        }

        @Override
        public CouponBean[] newArray(int size) {
            // New array of the given size with every slot null.
            return new CouponBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 signals no file descriptors in the parcelled data.
        return 0;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public long getCode() {
        return code;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIsUse() {
        return isUse;
    }

    public String getMinMoney() {
        return minMoney;
    }

    public String getNumCoupon() {
        return numCoupon;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the flag as set by setCanUse or restored from a parcel; false by default.
     */
    public boolean isCanUse() {
        return canUse;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setMinMoney(String minMoney) {
        this.minMoney = minMoney;
    }

    public void setNumCoupon(String numCoupon) {
        this.numCoupon = numCoupon;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(code);
        dest.writeString(value);
        dest.writeString(minMoney);
        dest.writeString(userId);
        dest.writeString(orderId);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(applyId);
        // canUse is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (canUse ? 1 : 0));
        dest.writeString(numCoupon);
        dest.writeString(isUse);
    }
}
