/*
 * Holds a reverse geocoding answer: a formatted address and lists of Admin, Road, POI and AOI
 * entries. Gson fills it from JSON, and it travels between Android components as a Parcelable. The
 * parcel constructor reads the five fields in exactly the order writeToParcel writes them, so a
 * change on one side must be copied to the other.
 */
package com.sankuai.meituan.mapsdk.services.geo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mapsdk.services.base.Admin;
import com.sankuai.meituan.mapsdk.services.poi.POI;

import java.util.List;

public class ReGeoCodeResult implements Parcelable {
    /**
     * Applies to formattedAddress below despite the blank line, binding it to the JSON key
     * formatted_address.
     */
    @SerializedName(value = "formatted_address")

    private String formattedAddress;
    @SerializedName(value = "addr_info")
    private List<Admin> addrInfo;
    /**
     * roads, pois and aois carry no annotation, so their JSON keys equal the field names.
     */
    private List<Road> roads;
    private List<POI> pois;
    private List<AOI> aois;

    public ReGeoCodeResult() {

    }

    protected ReGeoCodeResult(Parcel in) {
        formattedAddress = in.readString();
        // Each list is rebuilt by its element type's CREATOR; a list written as null reads back as
        // null.
        addrInfo = in.createTypedArrayList(Admin.CREATOR);
        roads = in.createTypedArrayList(Road.CREATOR);
        pois = in.createTypedArrayList(POI.CREATOR);
        aois = in.createTypedArrayList(AOI.CREATOR);
    }

    public static final Creator<ReGeoCodeResult> CREATOR = new Creator<ReGeoCodeResult>() {
        @Override
        public ReGeoCodeResult createFromParcel(Parcel in) {
            return new ReGeoCodeResult(in);
        }

        @Override
        public ReGeoCodeResult[] newArray(int size) {
            return new ReGeoCodeResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(formattedAddress);
        // Each element is flattened by its own writeToParcel.
        dest.writeTypedList(addrInfo);
        dest.writeTypedList(roads);
        dest.writeTypedList(pois);
        dest.writeTypedList(aois);
    }

    public List<Admin> getAddrInfo() {
        return addrInfo;
    }

    public List<AOI> getAois() {
        return aois;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public List<POI> getPois() {
        return pois;
    }

    public List<Road> getRoads() {
        return roads;
    }

    /**
     * Setters keep the caller's list itself, so later changes to that list show through the
     * getters.
     */
    public void setAddrInfo(List<Admin> addrInfo) {
        this.addrInfo = addrInfo;
    }

    public void setAois(List<AOI> aois) {
        this.aois = aois;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public void setPois(List<POI> pois) {
        this.pois = pois;
    }

    public void setRoads(List<Road> roads) {
        this.roads = roads;
    }

    @Override
    public String toString() {
        // Lists print through their elements' toString.
        return "ReGeoCodeResult{" +
                "formattedAddress='" + formattedAddress + '\'' +
                ", addrInfo=" + addrInfo +
                ", roads=" + roads +
                ", pois=" + pois +
                ", aois=" + aois +
                '}';
    }
}
