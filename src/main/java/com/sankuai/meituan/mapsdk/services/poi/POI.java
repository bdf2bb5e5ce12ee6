/*
 * Parcelable place with name, address and location strings, each read back through a getter.
 * writeToParcel writes name, address and location in that order, and the Parcel constructor reads
 * them in the same order. Changing one order without the other would swap the fields.
 */
package com.sankuai.meituan.mapsdk.services.poi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个地点（POI）：逆地理编码结果里的一项，或POI搜索找到的一处（带地址和"经度,纬度"）
 */
public class POI implements Parcelable {
    private String name;
    private String address;
    private String location;

    public POI() {
    }

    protected POI(Parcel in) {
        name = in.readString();
        address = in.readString();
        location = in.readString();
    }

    public static final Creator<POI> CREATOR = new Creator<POI>() {
        @Override
        public POI createFromParcel(Parcel in) {
            return new POI(in);
        }

        @Override
        public POI[] newArray(int size) {
            return new POI[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returned as the stored string; it is not parsed into a LatLng here.
     */
    public String getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(location);
    }
}
