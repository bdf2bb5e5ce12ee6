// Stand-in for the AMap search POI (com.amap.api.services.core.PoiItem): title, province, city, snippet and point.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String provinceName;
    private final String cityName;
    private final String snippet;
    private final LatLonPoint latLonPoint;

    /**
     * AMap's own PoiItem is built from an id, point, title and snippet instead.
     */
    public PoiItem(String title, String provinceName, String cityName, String snippet, LatLonPoint latLonPoint) {
        this.title = title;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
