/*
 * Gson-mapped choice of past locations: items to pick from, selectcnt as the number to select, and
 * hint as the text above the list; a selectcnt absent from the JSON reads as 0.
 */
package com.meituan.android.yoda.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Past locations offered for choice: how many must be chosen and the hint above the list.
 */
@Keep
public class Geolocation {
    @SerializedName("items")
    public List<Item> items;
    @SerializedName("selectcnt")
    public int selectcnt;
    @SerializedName("hint")
    public String hint;
}
