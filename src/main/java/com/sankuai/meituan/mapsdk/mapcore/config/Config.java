/*
 * Gson-mapped root of the config payload; it holds only the "adapter" section.
 */
package com.sankuai.meituan.mapsdk.mapcore.config;

import com.google.gson.annotations.SerializedName;

public class Config {

    @SerializedName("adapter")
    private Adapter mAdapter;

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(Adapter adapter) {
        this.mAdapter = adapter;
    }
}
