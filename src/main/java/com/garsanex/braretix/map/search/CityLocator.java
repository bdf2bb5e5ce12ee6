/*
 * Stateless singleton over the mapsdk services. search sends only the keyword to poiSearch and
 * turns each POI into a Tip. geocodeCity asks GeoCodeSearch for a city and keeps the first match.
 * Both parse the services' "lng,lat" location text through point, which swaps it into the
 * latitude-first order LatLonPoint expects.
 */
package com.garsanex.braretix.map.search;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.garsanex.braretix.map.callback.GeocodeCallback;
import com.garsanex.braretix.map.listener.SearchListener;
import com.sankuai.meituan.mapsdk.mapcore.config.BaseBean;
import com.sankuai.meituan.mapsdk.services.ResultCallback;
import com.sankuai.meituan.mapsdk.services.base.SearchManager;
import com.sankuai.meituan.mapsdk.services.geo.GeoCodeResult;
import com.sankuai.meituan.mapsdk.services.geo.GeoCodeSearch;
import com.sankuai.meituan.mapsdk.services.poi.POI;
import com.sankuai.meituan.mapsdk.services.poi.PoiResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地点搜索：关键字经地图服务的POI搜索（mapsdk SearchManager.poiSearch）变为输入提示；城市名经地理编码（GeoCodeSearch）变为位置
 */
public class CityLocator {
    private static final CityLocator INSTANCE = new CityLocator();

    public static CityLocator getInstance() {
        return INSTANCE;
    }

    /**
     * Searches the keyword and reports the places found as tips, on the main thread; a failed search reports no tip.
     * city, page and the position are not used: the caller hands none.
     */
    public void search(Context context, String key, String city, int page, final SearchListener listener,
                       double longitude, double latitude) {
        Map<String, String> query = new HashMap<>();
        query.put(SearchManager.KEYWORD, key);
        SearchManager.poiSearch(context, query).enqueue(new Callback<BaseBean<PoiResult>>() {
            @Override
            public void onResponse(Call<BaseBean<PoiResult>> call, Response<BaseBean<PoiResult>> response) {
                List<Tip> tips = new ArrayList<>();
                // getResult may give null, or a result with no POI list; both cases report an
                // empty list rather than skipping the listener.
                PoiResult result = response.body().getResult();
                if (result != null && result.getPois() != null) {
                    for (POI poi : result.getPois()) {
                        // Each POI keeps its name and address and has its location parsed by
                        // point; tips stay in the order the service returned them.
                        tips.add(new Tip(poi.getName(), "", poi.getAddress(), point(poi.getLocation())));
                    }
                }
                listener.onTipsResult(tips);
            }

            @Override
            public void onFailure(Call<BaseBean<PoiResult>> call, Throwable t) {
                // Failure reports an empty list, so the listener hears once per search either way.
                listener.onTipsResult(new ArrayList<Tip>());
            }
        });
    }

    /** Geocodes a city name and reports its position on the main thread; nothing is reported when it is not found. */
    public void geocodeCity(Context context, String city, final GeocodeCallback callback) {
        GeoCodeSearch search = new GeoCodeSearch(context, new GeoCodeSearch.Query().setAddress(city));
        search.setCallback(new ResultCallback<List<GeoCodeResult>>() {
            @Override
            public void onSuccess(List<GeoCodeResult> results) {
                // Only results.get(0) is used; later matches are ignored.
                if (results != null && !results.isEmpty()) {
                    callback.onGeocodeResult(point(results.get(0).getLocation()));
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        search.executeAsync();
    }

    /** The map service's "lng,lat" as a point. */
    private static LatLonPoint point(String location) {
        // Example: "116.40,39.90" splits into ["116.40","39.90"] and gives LatLonPoint(39.90,
        // 116.40). A string without a comma, or with a non-numeric part, throws.
        String[] lngLat = location.split(",");
        return new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]));
    }
}
