// Stand-in for Tencent map SDK's HeatOverlayOptions (older SDKs; not in tencent-map-vector-sdk 4.3.9.9): radius, colour mapper, nodes.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class HeatOverlayOptions {
    private int radius;
    private IColorMapper colorMapper;
    private List<HeatDataNode> nodes;

    public HeatOverlayOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public HeatOverlayOptions colorMapper(IColorMapper colorMapper) {
        this.colorMapper = colorMapper;
        return this;
    }

    public HeatOverlayOptions nodes(List<HeatDataNode> nodes) {
        this.nodes = nodes;
        return this;
    }

    public interface IColorMapper {
        int colorForValue(double value);
    }
}
