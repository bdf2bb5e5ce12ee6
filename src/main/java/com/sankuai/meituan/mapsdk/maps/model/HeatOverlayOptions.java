/*
 * Settings for a heat overlay: plain points or weighted points, a radius defaulting to 18, and a
 * colour gradient given as colours with matching start points.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Color;

import java.util.List;

public class HeatOverlayOptions {
    private List<LatLng> data;
    private int radius = 18;
    /**
     * Two default colours, paired by index with the two default start points below, 0.2 and 1.0.
     */
    private int[] colors = new int[]{Color.rgb(102,225,0),Color.rgb(255, 0,0)};
    private float[] startPoints = new float[]{0.2f, 1.0F};
    public List<LatLng> getData() {
        return data;
    }
    public void setData(List<LatLng> data) {
        this.data = data;
    }

    private List<WeightedLatLng> weightedData;

    public List<WeightedLatLng> getWeightedData() {
        return weightedData;
    }

    public void setWeightedData(List<WeightedLatLng> weightedData) {
        this.weightedData = weightedData;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getRadius() {
        return radius;
    }

    /**
     * The array reference is stored, not copied, so later changes the caller makes to it show
     * through; the same holds for setStartPoints and both data lists.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int[] getColors() {
        return colors;
    }

    public void setStartPoints(float[] startPoints) {
        this.startPoints = startPoints;
    }

    public float[] getStartPoints() {
        return startPoints;
    }

}
