/*
 * Gson-mapped list section holding one index string with its country items, each item carrying a
 * name and a code. @Keep stops code shrinking from renaming or removing the classes and fields
 * that the reflective mapping needs.
 */
package com.meituan.android.yoda.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Calling codes under one index letter.
 */
@Keep
public class CountryGroup {
    /**
     * Fields absent from the JSON stay null, so index or items can be null.
     */
    @SerializedName("index")
    private String index;
    @SerializedName("items")
    private List<CountryItem> items;

    public String getIndex() {
        return index;
    }

    public List<CountryItem> getItems() {
        return items;
    }

    @Keep
    public static class CountryItem {
        @SerializedName("name")
        private String name;
        @SerializedName("code")
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
