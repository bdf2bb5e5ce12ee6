/*
 * Deprecated Parcelable form of the UUID rule list, with the same first-match lookup as Adapter.
 * Parceling writes the list with writeTypedList and reads it back with createTypedArrayList and
 * UUID.CREATOR. The two methods must stay paired, or unparceling reads the wrong data.
 */
package com.sankuai.meituan.mapsdk.mapcore.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
public class MapType implements Parcelable {

    @SerializedName("uuid")
    private List<UUID> uuids;

    public MapType() {
    }

    protected MapType(Parcel in) {
        uuids = in.createTypedArrayList(com.sankuai.meituan.mapsdk.mapcore.config.UUID.CREATOR);
    }

    public static final Creator<MapType> CREATOR = new Creator<MapType>() {
        @Override
        public MapType createFromParcel(Parcel source) {
            return new MapType(source);
        }

        @Override
        public MapType[] newArray(int size) {
            return new MapType[size];
        }
    };

    /**
     * Walks uuids in order and returns the type of the first entry whose range contains the key.
     * Returns Integer.MIN_VALUE for an empty key, a null list or no match.
     */
    public int getRealMapType(String key) {
        if (TextUtils.isEmpty(key) || uuids == null) {
            return Integer.MIN_VALUE;
        }
        for (UUID uuid : uuids) {
            if (uuid.isInclude(key)) {
                return uuid.getType();
            }
        }
        return Integer.MIN_VALUE;
    }

    public List<UUID> getUuids() {
        return uuids;
    }

    public MapType setUuids(List<UUID> uuids) {
        this.uuids = uuids;
        return this;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(uuids);
    }
}
