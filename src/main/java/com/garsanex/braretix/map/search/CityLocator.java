package com.garsanex.braretix.map.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.garsanex.braretix.map.callback.GeocodeCallback;
import com.garsanex.braretix.map.listener.SearchListener;
import com.sankuai.meituan.mapsdk.services.ResultCallback;
import com.sankuai.meituan.mapsdk.services.base.Admin;
import com.sankuai.meituan.mapsdk.services.geo.GeoCodeResult;
import com.sankuai.meituan.mapsdk.services.geo.GeoCodeSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索：关键字经地图服务的地理编码（mapsdk GeoCodeSearch）变为输入提示
 */
public class CityLocator {
    private static final CityLocator INSTANCE = new CityLocator();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CityLocator getInstance() {
        return INSTANCE;
    }

    /**
     * Searches the keyword (within the city when one is given) and reports the places found as tips, on the main thread;
     * a failed search reports no tip. page and the position are not used by the geocoder.
     */
    public void search(Context context, final String key, String city, int page, final SearchListener listener,
                       double longitude, double latitude) {
        GeoCodeSearch search = new GeoCodeSearch(context, new GeoCodeSearch.Query().setAddress(TextUtils.isEmpty(city) ? key : city + key));
        search.setCallback(new ResultCallback<List<GeoCodeResult>>() {
            @Override
            public void onSuccess(List<GeoCodeResult> results) {
                final List<Tip> tips = new ArrayList<>();
                if (results != null) {
                    for (GeoCodeResult result : results) {
                        String[] lngLat = result.getLocation().split(",");
                        StringBuilder district = new StringBuilder();
                        if (result.getAddrInfo() != null) {
                            for (Admin admin : result.getAddrInfo()) {
                                district.append(admin.getName());
                            }
                        }
                        tips.add(new Tip(key, district.toString(), "",
                                new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]))));
                    }
                }
                report(listener, tips);
            }

            @Override
            public void onError(int code, String message) {
                report(listener, new ArrayList<Tip>());
            }
        });
        search.executeAsync();
    }

    /** Geocodes a city name and reports its position on the main thread; nothing is reported when it is not found. */
    public void geocodeCity(Context context, String city, final GeocodeCallback callback) {
        search(context, city, null, 0, new SearchListener() {
            @Override
            public void onTipsResult(List<Tip> results) {
                if (!results.isEmpty()) {
                    callback.onGeocodeResult(results.get(0).getPoint());
                }
            }

            @Override
            public void onPoiResult(List<PoiItem> results) {
            }
        }, 0, 0);
    }

    private void report(final SearchListener listener, final List<Tip> tips) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTipsResult(tips);
            }
        });
    }
}
