package com.meituan.android.yoda.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A bean which describes a location.
 */
@Keep
public class Item {

    /**
     * The hash value of location.
     */
    @SerializedName("geohash")
    public String geohash;

    /**
     * The description of the location.
     */
    @SerializedName("locationDesc")
    public String locationDesc;
}
