// Stand-in for Tencent map SDK's HeatDataNode (older SDKs; not in tencent-map-vector-sdk 4.3.9.9): a point with a heat value.
package com.tencent.tencentmap.mapsdk.maps.model;

public class HeatDataNode {
    private final LatLng point;
    private final double value;

    public HeatDataNode(LatLng point, double value) {
        this.point = point;
        this.value = value;
    }

    public LatLng getPoint() {
        return point;
    }

    public double getValue() {
        return value;
    }
}
