/*
 * Immutable latitude/longitude pair with value equality and Parcelable support. equals compares
 * both doubles with Double.compare, so NaN equals NaN and 0.0 differs from -0.0. hashCode uses the
 * same bit patterns, so equal points hash alike. Neither coordinate is range-checked.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地理坐标点，用经纬度来表示
 */
public class LatLng implements Parcelable {
    /**
     * 纬度
     */
    public final double latitude;
    /**
     * 经度
     */
    public final double longitude;

    /**
     * 构造一个地理坐标点。
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LatLng latLng = (LatLng) o;

        if (Double.compare(latLng.latitude, latitude) != 0) return false;
        if (Double.compare(latLng.longitude, longitude) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        long temp;
        temp = Double.doubleToLongBits(latitude);
        // Folds each 64-bit pattern to 32 bits by XOR-ing its two halves, the scheme
        // Double.hashCode uses, then combines the coordinates as 31 * latitudeHash +
        // longitudeHash.
        int result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Longitude is written first, and createFromParcel reads in the same order, so both must
        // change together or the coordinates swap.
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            double longitude = in.readDouble();
            double latitude = in.readDouble();
            return new LatLng(latitude, longitude);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };
}
