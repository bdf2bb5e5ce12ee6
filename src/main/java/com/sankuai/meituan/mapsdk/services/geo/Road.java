/*
 * Parcelable holder of one name. The Parcel constructor reads exactly the one string that
 * writeToParcel writes, so the two must change together.
 */
package com.sankuai.meituan.mapsdk.services.geo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 逆地理编码结果里的一项（Road）
 */
public class Road implements Parcelable {
    private String name;

    public Road() {
    }

    protected Road(Parcel in) {
        name = in.readString();
    }

    /**
     * Rebuilds a Road from a Parcel; newArray gives a null-filled array of the requested size.
     */
    public static final Creator<Road> CREATOR = new Creator<Road>() {
        @Override
        public Road createFromParcel(Parcel in) {
            return new Road(in);
        }

        @Override
        public Road[] newArray(int size) {
            return new Road[size];
        }
    };

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
