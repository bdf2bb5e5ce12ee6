/*
 * Order record that Android can pass between components as a Parcelable. writeToParcel serialises
 * all thirty fields in a fixed sequence, and the Parcel constructor reads them back in the same
 * sequence; that matching sequence is the only contract between the two. CREATOR is the entry
 * point Android uses to rebuild instances, and it delegates to that constructor. The branch
 * fields, isSend, isComeTakeCar and publishVehicleId have getters but no setters, so in this class
 * only the Parcel constructor assigns them.
 */
package com.quavero.mtchx.net.result;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderBean implements Parcelable {
    /**
     * Declaration order does not affect parcelling; only the sequence in writeToParcel and the
     * Parcel constructor matters, and that sequence differs from this list, starting with orderNo.
     */
    private String createTime;
    private String illegalQuery;
    /**
     * isIllegalQuery is a String while status, isSend and isComeTakeCar are ints, so changing a
     * field's type means changing both its write call and its read call.
     */
    private String isIllegalQuery;
    /**
     * Amounts such as needPay, youhuiMoney and weizhangMoney are Strings; nothing here parses
     * them, and null survives the round trip because Parcel.writeString accepts null.
     */
    private String needPay;
    private String score;
    private String useBeginTime;
    private String useEndTime;
    private String useMileage;
    private String useTime;
    private String vehicleBrand;
    private String vehicleSubType;
    private String vehicleType;
    private String vehicleTypeName;
    private String weizhangMoney;
    private String youhuiMoney;
    private int status;
    private String orderNo;
    private String vehNo;
    private String vehPic;
    /** 取车、还车网点（导航页用） */
    private String pickupBranchName;
    private String returnBranchName;
    /**
     * Coordinates are primitive doubles, so an instance built without them is parcelled as 0.0,
     * and a reader cannot tell an unset value from a real zero.
     */
    private double pickBranchLat;
    private double pickBranchLng;
    private double returnBranchLat;
    private double returnBranchLng;
    private int isSend;
    private int isComeTakeCar;
    /** 改还车点页用 */
    private int pickupBranchId;
    private int returnBranchId;
    /**
     * Unlike the two branch ids, this identifier is a String, and it is the last value written and
     * read.
     */
    private String publishVehicleId;

    /**
     * Leaves every String null, every int 0 and every double 0.0; such an instance can still be
     * parcelled, because each write call accepts those values.
     */
    public OrderBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: orderNo, status, vehNo, and
     * so on down to illegalQuery, then the branch fields. Adding, removing or reordering a field on one side only shifts
     * every later read, giving wrong values or a read failure.
     */
    protected OrderBean(Parcel in) {
        orderNo = in.readString();
        status = in.readInt();
        vehNo = in.readString();
        vehicleBrand = in.readString();
        vehicleSubType = in.readString();
        vehicleTypeName = in.readString();
        vehicleType = in.readString();
        vehPic = in.readString();
        useBeginTime = in.readString();
        useEndTime = in.readString();
        createTime = in.readString();
        needPay = in.readString();
        youhuiMoney = in.readString();
        useTime = in.readString();
        useMileage = in.readString();
        score = in.readString();
        isIllegalQuery = in.readString();
        weizhangMoney = in.readString();
        illegalQuery = in.readString();
        pickupBranchName = in.readString();
        returnBranchName = in.readString();
        pickBranchLat = in.readDouble();
        pickBranchLng = in.readDouble();
        returnBranchLat = in.readDouble();
        returnBranchLng = in.readDouble();
        isSend = in.readInt();
        isComeTakeCar = in.readInt();
        pickupBranchId = in.readInt();
        returnBranchId = in.readInt();
        publishVehicleId = in.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR to unmarshal OrderBean,
     * so renaming it or dropping static breaks reading at runtime.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };

    public String getCreateTime() {
        return createTime;
    }

    public String getIllegalQuery() {
        return illegalQuery;
    }

    public String getIsIllegalQuery() {
        return isIllegalQuery;
    }

    public String getNeedPay() {
        return needPay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public String getUseBeginTime() {
        return useBeginTime;
    }

    public String getUseEndTime() {
        return useEndTime;
    }

    public String getUseMileage() {
        return useMileage;
    }

    public String getUseTime() {
        return useTime;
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

    public String getWeizhangMoney() {
        return weizhangMoney;
    }

    public String getYouhuiMoney() {
        return youhuiMoney;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIllegalQuery(String illegalQuery) {
        this.illegalQuery = illegalQuery;
    }

    public void setIsIllegalQuery(String isIllegalQuery) {
        this.isIllegalQuery = isIllegalQuery;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUseBeginTime(String useBeginTime) {
        this.useBeginTime = useBeginTime;
    }

    public void setUseEndTime(String useEndTime) {
        this.useEndTime = useEndTime;
    }

    public void setUseMileage(String useMileage) {
        this.useMileage = useMileage;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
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

    public void setWeizhangMoney(String weizhangMoney) {
        this.weizhangMoney = weizhangMoney;
    }

    public void setYouhuiMoney(String youhuiMoney) {
        this.youhuiMoney = youhuiMoney;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // status is the only int among the first nineteen values and sits in second position, so
        // the constructor's second call must be readInt to match it.
        parcel.writeString(orderNo);
        parcel.writeInt(status);
        parcel.writeString(vehNo);
        parcel.writeString(vehicleBrand);
        parcel.writeString(vehicleSubType);
        parcel.writeString(vehicleTypeName);
        parcel.writeString(vehicleType);
        parcel.writeString(vehPic);
        parcel.writeString(useBeginTime);
        parcel.writeString(useEndTime);
        parcel.writeString(createTime);
        parcel.writeString(needPay);
        parcel.writeString(youhuiMoney);
        parcel.writeString(useTime);
        parcel.writeString(useMileage);
        parcel.writeString(score);
        parcel.writeString(isIllegalQuery);
        parcel.writeString(weizhangMoney);
        parcel.writeString(illegalQuery);
        parcel.writeString(pickupBranchName);
        parcel.writeString(returnBranchName);
        // The doubles go in the order pick latitude, pick longitude, return latitude, return
        // longitude. Swapping two of them on one side only raises no error, because both are
        // doubles; the receiver silently gets the coordinates swapped.
        parcel.writeDouble(pickBranchLat);
        parcel.writeDouble(pickBranchLng);
        parcel.writeDouble(returnBranchLat);
        parcel.writeDouble(returnBranchLng);
        // These four ints are written back to back, so, as with the doubles, misordering them
        // transfers wrong values without any error.
        parcel.writeInt(isSend);
        parcel.writeInt(isComeTakeCar);
        parcel.writeInt(pickupBranchId);
        parcel.writeInt(returnBranchId);
        parcel.writeString(publishVehicleId);
    }

    /**
     * Returns 0 for an instance built with the no-argument constructor, since no setter exists to
     * assign it.
     */
    public int getPickupBranchId() {
        return pickupBranchId;
    }

    public int getReturnBranchId() {
        return returnBranchId;
    }

    public String getPublishVehicleId() {
        return publishVehicleId;
    }

    /**
     * Returns null unless the instance came from a Parcel holding a non-null name, because the
     * Parcel constructor is the only code here that assigns it.
     */
    public String getPickupBranchName() {
        return pickupBranchName;
    }

    public String getReturnBranchName() {
        return returnBranchName;
    }

    public double getPickBranchLat() {
        return pickBranchLat;
    }

    public double getPickBranchLng() {
        return pickBranchLng;
    }

    public double getReturnBranchLat() {
        return returnBranchLat;
    }

    public double getReturnBranchLng() {
        return returnBranchLng;
    }

    public int getIsSend() {
        return isSend;
    }

    public int getIsComeTakeCar() {
        return isComeTakeCar;
    }


}
