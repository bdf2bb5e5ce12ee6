/*
 * Gson-mapped outline data; on each call, a getter wraps the "dalu" or "taiwan" ring list in a new
 * Mainland or Taiwan over that same list.
 */
package com.sankuai.meituan.mapsdk.mapcore.outline;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Geometry {
    @SerializedName("dalu")
    private ArrayList<ArrayList<ArrayList<Double>>> mainlands;
    @SerializedName("taiwan")
    private ArrayList<ArrayList<ArrayList<Double>>> taiwans;
    private String version;

    public Mainland getMainlands() {
        return new Mainland(mainlands);
    }

    public Taiwan getTaiwan() {
        return new Taiwan(taiwans);
    }

    public String getVersion() {
        return version;
    }
}
