/*
 * Describes one charging station and lets it travel between Android components as a Parcel. It
 * holds address-like strings, coordinates kept as strings, int flags, counts of fast and slow
 * points by state, totals and price strings. writeToParcel writes the 32 fields in a fixed order,
 * and the Parcel constructor reads them back in that same order with matching int or string reads.
 * CREATOR is the hook Android calls to rebuild an instance. A field that is added or moved must
 * change in both places at the same position, or every value read after it lands in the wrong
 * field.
 */
package com.quavero.mtchx.net.result;

import android.os.Parcel;
import android.os.Parcelable;

public class ChargeStationBean implements Parcelable {

    private int id;
    private String name;
    private String stationcode;
    private String province;
    private String city;
    private String county;
    private String road;
    private int reserve;
    /**
     * Coordinates are kept as strings, so any caller doing map or distance math must parse them
     * first. A null or non-numeric value is not checked here.
     */
    private String latitude;
    private String longitude;
    private int free;
    private String parking;
    private int open;
    private int eletype;
    private String power;
    private String telphone;
    private int stationType;
    /**
     * Four counts follow for each speed class, fast here and slow below. Each is written and read
     * as a plain int that defaults to 0 when never set.
     */
    private int fastNotAvailableNum;
    private int fastFreeNum;
    private int fastChargeNum;
    private int fastBookingNum;
    private int slowNotAvailableNum;
    private int slowFreeNum;
    private int slowChargeNum;
    private int slowBookingNum;

    /**
     * distance is a ready string rather than a number, and this class never computes it from
     * latitude and longitude.
     */
    private String distance;
    private String openTime;


    /**
     * fastTotal and slowTotal are stored on their own, and nothing here keeps them equal to the
     * sum of their four counts. With fast counts 1, 2, 3 and 0, getFastTotal still returns
     * whatever was set, and that is 6 only if someone set it so.
     */
    private int fastTotal;
    private int slowTotal;
    /**
     * The three price values share one declaration and are all strings, so formatting and
     * arithmetic happen wherever they are read.
     */
    private String parkMoney, seviceMoney, chargeMoney;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStationcode() {
        return stationcode;
    }

    public void setStationcode(String stationcode) {
        this.stationcode = stationcode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public int getReserve() {
        return reserve;
    }

    public void setReserve(int reserve) {
        this.reserve = reserve;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public String getParking() {
        return parking;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public int getEletype() {
        return eletype;
    }

    public void setEletype(int eletype) {
        this.eletype = eletype;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public int getStationType() {
        return stationType;
    }

    public void setStationType(int stationType) {
        this.stationType = stationType;
    }

    public int getFastNotAvailableNum() {
        return fastNotAvailableNum;
    }

    public void setFastNotAvailableNum(int fastNotAvailableNum) {
        this.fastNotAvailableNum = fastNotAvailableNum;
    }

    public int getFastFreeNum() {
        return fastFreeNum;
    }

    public void setFastFreeNum(int fastFreeNum) {
        this.fastFreeNum = fastFreeNum;
    }

    public int getFastChargeNum() {
        return fastChargeNum;
    }

    public void setFastChargeNum(int fastChargeNum) {
        this.fastChargeNum = fastChargeNum;
    }

    public int getFastBookingNum() {
        return fastBookingNum;
    }

    public void setFastBookingNum(int fastBookingNum) {
        this.fastBookingNum = fastBookingNum;
    }

    public int getSlowNotAvailableNum() {
        return slowNotAvailableNum;
    }

    public void setSlowNotAvailableNum(int slowNotAvailableNum) {
        this.slowNotAvailableNum = slowNotAvailableNum;
    }

    public int getSlowFreeNum() {
        return slowFreeNum;
    }

    public void setSlowFreeNum(int slowFreeNum) {
        this.slowFreeNum = slowFreeNum;
    }

    public int getSlowChargeNum() {
        return slowChargeNum;
    }

    public void setSlowChargeNum(int slowChargeNum) {
        this.slowChargeNum = slowChargeNum;
    }

    public int getSlowBookingNum() {
        return slowBookingNum;
    }

    public void setSlowBookingNum(int slowBookingNum) {
        this.slowBookingNum = slowBookingNum;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public int getFastTotal() {
        return fastTotal;
    }

    public void setFastTotal(int fastTotal) {
        this.fastTotal = fastTotal;
    }

    public int getSlowTotal() {
        return slowTotal;
    }

    public void setSlowTotal(int slowTotal) {
        this.slowTotal = slowTotal;
    }

    public String getParkMoney() {
        return parkMoney;
    }

    public void setParkMoney(String parkMoney) {
        this.parkMoney = parkMoney;
    }

    public String getSeviceMoney() {
        return seviceMoney;
    }

    public void setSeviceMoney(String seviceMoney) {
        this.seviceMoney = seviceMoney;
    }

    public String getChargeMoney() {
        return chargeMoney;
    }

    public void setChargeMoney(String chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.stationcode);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.road);
        dest.writeInt(this.reserve);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeInt(this.free);
        dest.writeString(this.parking);
        dest.writeInt(this.open);
        dest.writeInt(this.eletype);
        dest.writeString(this.power);
        dest.writeString(this.telphone);
        dest.writeInt(this.stationType);
        dest.writeInt(this.fastNotAvailableNum);
        dest.writeInt(this.fastFreeNum);
        dest.writeInt(this.fastChargeNum);
        dest.writeInt(this.fastBookingNum);
        dest.writeInt(this.slowNotAvailableNum);
        dest.writeInt(this.slowFreeNum);
        dest.writeInt(this.slowChargeNum);
        dest.writeInt(this.slowBookingNum);
        dest.writeString(this.distance);
        dest.writeString(this.openTime);
        dest.writeInt(this.fastTotal);
        dest.writeInt(this.slowTotal);
        dest.writeString(this.parkMoney);
        dest.writeString(this.seviceMoney);
        dest.writeString(this.chargeMoney);
    }

    /**
     * The no-argument constructor leaves every int at 0 and every String null. It has to be
     * declared explicitly because declaring the Parcel constructor removes Java's implicit default
     * constructor.
     */
    public ChargeStationBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id first as an int, then name as a string,
     * and so on to chargeMoney. The Parcel's read position advances with each call, so one missed
     * or swapped read shifts every later field.
     */
    protected ChargeStationBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.stationcode = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.road = in.readString();
        this.reserve = in.readInt();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.free = in.readInt();
        this.parking = in.readString();
        this.open = in.readInt();
        this.eletype = in.readInt();
        this.power = in.readString();
        this.telphone = in.readString();
        this.stationType = in.readInt();
        this.fastNotAvailableNum = in.readInt();
        this.fastFreeNum = in.readInt();
        this.fastChargeNum = in.readInt();
        this.fastBookingNum = in.readInt();
        this.slowNotAvailableNum = in.readInt();
        this.slowFreeNum = in.readInt();
        this.slowChargeNum = in.readInt();
        this.slowBookingNum = in.readInt();
        this.distance = in.readString();
        this.openTime = in.readString();
        this.fastTotal = in.readInt();
        this.slowTotal = in.readInt();
        this.parkMoney = in.readString();
        this.seviceMoney = in.readString();
        this.chargeMoney = in.readString();
    }

    /**
     * CREATOR must stay public, static, final and named CREATOR so that Android can find it when
     * unparceling. createFromParcel only delegates to the Parcel constructor.
     */
    public static final Creator<ChargeStationBean> CREATOR = new Creator<ChargeStationBean>() {
        @Override
        public ChargeStationBean createFromParcel(Parcel source) {
            return new ChargeStationBean(source);
        }

        @Override
        public ChargeStationBean[] newArray(int size) {
            return new ChargeStationBean[size];
        }
    };
}
