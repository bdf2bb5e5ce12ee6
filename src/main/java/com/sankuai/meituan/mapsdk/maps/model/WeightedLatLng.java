/*
 * An immutable pair of a coordinate and a double intensity. Neither is checked, so null or
 * negative values are kept as given.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/**
 * 带权重的热力点
 */
public class WeightedLatLng {
    public final LatLng latLng;
    public final double intensity;

    public WeightedLatLng(LatLng latLng, double intensity) {
        this.latLng = latLng;
        this.intensity = intensity;
    }
}
