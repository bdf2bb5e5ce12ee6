/*
 * Holds the found POIs; the list is returned as is and never assigned in this class.
 */
package com.sankuai.meituan.mapsdk.services.poi;

import java.util.List;

/**
 * POI搜索的结果：找到的地点
 */
public class PoiResult {
    private List<POI> pois;

    public List<POI> getPois() {
        return pois;
    }
}
