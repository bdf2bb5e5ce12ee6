/*
 * One rule mapping a hex-digit range, written "start-end", to an integer map type. isInclude tests
 * only the last character of a key against that range. Parcel order is range first and then type,
 * in both the constructor and writeToParcel.
 */
package com.sankuai.meituan.mapsdk.mapcore.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UUID implements Parcelable {

    @SerializedName("range")
    private String range;

    @SerializedName("type")
    private int type;

    public UUID() {
    }

    /**
     * The read order must match writeToParcel, or type is read from the string slot.
     */
    protected UUID(Parcel in) {
        range = in.readString();
        type = in.readInt();
    }

    public static final Creator<UUID> CREATOR = new Creator<UUID>() {
        @Override
        public UUID createFromParcel(Parcel source) {
            return new UUID(source);
        }

        @Override
        public UUID[] newArray(int size) {
            return new UUID[size];
        }
    };

    public String getRange() {
        return range;
    }

    public int getType() {
        return type;
    }

    /**
     * Example: range "0-7" and key "ab3" give last digit 3, and 0 <= 3 <= 7, so the result is
     * true. Key "abf" gives 15, which is above 7, so the result is false. A range that splits into
     * anything but two parts returns false. Non-hex parts or a non-hex final character make
     * Integer.valueOf throw NumberFormatException.
     */
    protected boolean isInclude(String key) {
        if (TextUtils.isEmpty(range) || TextUtils.isEmpty(key)) {
            return false;
        }
        String[] args = range.split("-");
        if (args.length != 2) {
            return false;
        }
        int s = Integer.valueOf(args[0], 16);
        int e = Integer.valueOf(args[1], 16);

        int r = Integer.valueOf(key.substring(key.length() - 1), 16);
        return r >= s && r <= e;
    }

    public UUID setRange(String range) {
        this.range = range;
        return this;
    }

    public UUID setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(range);
        dest.writeInt(type);
    }
}
