/*
 * Holds one place for a ride request, an address plus coordinates, and can pass between Android
 * components as a Parcelable. The Parcel constructor reads location, lat and lng in the same order
 * writeToParcel writes them.
 */
package com.quavero.mtchx.net.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 叫车的出发地/目的地：地址与坐标
 */
public class WaitCarParams implements Parcelable {
    private String location;
    private double lat;
    private double lng;

    public WaitCarParams(String location, double lat, double lng) {
        this.location = location;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * The order must match writeToParcel: the string first, then the two doubles.
     */
    protected WaitCarParams(Parcel in) {
        location = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    public static final Creator<WaitCarParams> CREATOR = new Creator<WaitCarParams>() {
        @Override
        public WaitCarParams createFromParcel(Parcel in) {
            return new WaitCarParams(in);
        }

        @Override
        public WaitCarParams[] newArray(int size) {
            return new WaitCarParams[size];
        }
    };

    public String getLocation() {
        return location;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(location);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    /**
     * Debug form: location "Gate A" with lat 31.2 and lng 121.5 gives Gate A(31.2,121.5). A null
     * location prints as null.
     */
    @Override
    public String toString() {
        return location + "(" + lat + "," + lng + ")";
    }
}
