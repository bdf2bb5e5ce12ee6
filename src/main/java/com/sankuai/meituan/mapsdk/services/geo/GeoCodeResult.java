/*
 * Holds one forward geocoding match: a location string, a reliability integer and a list of Admin
 * entries. Gson fills it from JSON, and it travels between Android components as a Parcelable; the
 * parcel constructor and writeToParcel must handle fields in the same order.
 */
package com.sankuai.meituan.mapsdk.services.geo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mapsdk.services.base.Admin;

import java.util.List;

public class GeoCodeResult implements Parcelable {
    private String location;

    private int reliability;

    /**
     * Binds the JSON key addr_info; location and reliability use their own field names as keys.
     */
    @SerializedName(value = "addr_info")
    private List<Admin> addrInfo;

    public GeoCodeResult() {
    }

    protected GeoCodeResult(Parcel in) {
        // Reads in the order writeToParcel writes (string, int, typed list); reordering either
        // side misreads the parcel.
        location = in.readString();
        reliability = in.readInt();
        // Each Admin is rebuilt by its CREATOR, and a list written as null reads back as null.
        addrInfo = in.createTypedArrayList(Admin.CREATOR);
    }

    public static final Creator<GeoCodeResult> CREATOR = new Creator<GeoCodeResult>() {
        @Override
        public GeoCodeResult createFromParcel(Parcel in) {
            return new GeoCodeResult(in);
        }

        @Override
        public GeoCodeResult[] newArray(int size) {
            return new GeoCodeResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(location);
        dest.writeInt(reliability);
        // Each Admin element is flattened by its own writeToParcel.
        dest.writeTypedList(addrInfo);
    }

    public List<Admin> getAddrInfo() {
        return addrInfo;
    }

    public String getLocation() {
        return location;
    }

    public int getReliability() {
        return reliability;
    }

    public void setAddrInfo(List<Admin> addrInfo) {
        this.addrInfo = addrInfo;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setReliability(int reliability) {
        this.reliability = reliability;
    }

    @Override
    public String toString() {
        return "GeoCodeResult{" +
                "location='" + location + '\'' +
                ", reliability=" + reliability +
                ", addrInfo=" + addrInfo +
                '}';
    }
}
