/*
 * Holds an immutable latitude/longitude pair and converts it into the point types of the AMap map
 * and search SDKs and the Meituan map SDK, or into a longitude-first text form. It is Parcelable,
 * writing and reading longitude before latitude, and it defines value equality over both
 * coordinates.
 */
package com.sankuai.meituan.zcmap;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

public class LatLng implements Parcelable {

    /**
     * 纬度
     */
    public final double latitude;
    /**
     * 经度
     */
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public com.amap.api.maps.model.LatLng toAmapLatLng() {
        return new com.amap.api.maps.model.LatLng(latitude,longitude);
    }

    public com.sankuai.meituan.mapsdk.maps.model.LatLng toMeituanLatLng() {
        return new com.sankuai.meituan.mapsdk.maps.model.LatLng(latitude,longitude);
    }

    /**
     * Longitude comes first: LatLng(39.9, 116.4) gives "116.4,39.9".
     */
    public String toCoordinateString() {
        return longitude + "," + latitude;
    }

    public LatLonPoint toLatLonPoint() {
        return new LatLonPoint(latitude,longitude);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order must match createFromParcel, which reads longitude first and then
        // passes the values to the constructor in latitude, longitude order.
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel source) {
            double longitude = source.readDouble();
            double latitude = source.readDouble();
            return new LatLng(latitude, longitude);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LatLng latLng = (LatLng) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // agrees with the bit-based hashCode.
        return Double.compare(latLng.latitude, latitude) == 0 && Double.compare(latLng.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        int ret = 0;
        // Folds each coordinate's 64-bit pattern to 32 bits by xoring its two halves, then
        // combines the results as 31 * latHash + lngHash.
        long tmp = Double.doubleToLongBits(latitude);
        ret = 31 * ret + (int)(tmp ^ (tmp >>> 32));
        tmp = Double.doubleToLongBits(longitude);
        ret = 31 * ret + (int)(tmp ^ (tmp >>> 32));
        return ret;
    }

    @Override
    public String toString() {
        return "lat/lng: " + "(" + latitude + "," + longitude + ")";
    }
}
