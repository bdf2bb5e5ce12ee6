/*
 * Parcelable holder of one name. writeToParcel writes it and the Parcel constructor reads it back,
 * so any added field must be written and read in the same order.
 */
package com.sankuai.meituan.mapsdk.services.geo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 逆地理编码结果里的一项（AOI）
 */
public class AOI implements Parcelable {
    private String name;

    public AOI() {
    }

    protected AOI(Parcel in) {
        name = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray returns an array of nulls.
     */
    public static final Creator<AOI> CREATOR = new Creator<AOI>() {
        @Override
        public AOI createFromParcel(Parcel in) {
            return new AOI(in);
        }

        @Override
        public AOI[] newArray(int size) {
            return new AOI[size];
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
