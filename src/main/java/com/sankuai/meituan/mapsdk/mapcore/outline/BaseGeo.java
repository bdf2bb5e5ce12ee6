/*
 * Converts rings of [longitude, latitude] number lists into polygons of LatLng points, one polygon
 * per ring, for its subclasses to share.
 */
package com.sankuai.meituan.mapsdk.mapcore.outline;

import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

public abstract class BaseGeo {
    private ArrayList<ArrayList<ArrayList<Double>>> rawRings;

    BaseGeo(ArrayList<ArrayList<ArrayList<Double>>> rings) {
        this.rawRings = rings;
    }

    /**
     * 将原始坐标环（[经度, 纬度]）转换成poligons
     *
     * @return 多边形列表
     */
    public ArrayList<ArrayList<LatLng>> getPoligons() {
        ArrayList<ArrayList<LatLng>> result = new ArrayList<>();
        // A null ring list yields an empty result.
        if (rawRings != null) {
            for (ArrayList<ArrayList<Double>> ring : rawRings) {
                ArrayList<LatLng> poligon = new ArrayList<>();
                for (ArrayList<Double> latlng : ring) {
                    // A point with fewer than two values ends the current ring early; the points
                    // before it are kept, and the shortened, possibly empty polygon is still
                    // added.
                    if (latlng == null || latlng.size() < 2) {
                        MapLog.error("Geometry getPolygons() error: latlng == null || latlng.size() < 2");
                        break;
                    }
                    Double lng = latlng.get(0);
                    Double lat = latlng.get(1);
                    // The values are swapped for LatLng, e.g. [116.4, 39.9] becomes latitude 39.9,
                    // longitude 116.4.
                    LatLng latLng = new LatLng(lat.doubleValue(), lng.doubleValue());
                    poligon.add(latLng);
                }
                result.add(poligon);
            }
        }
        return result;
    }
}
