/*
 * Picks a geocoding backend once, from the stored geo search type, and forwards both calls to it.
 */
package com.sankuai.meituan.zcmap.geocode;

import android.content.Context;

import com.sankuai.meituan.zcmap.LatLng;
import com.sankuai.meituan.zcmap.MapConfig;
import com.sankuai.meituan.zcmap.geocode.impl.AMapGeocoder;
import com.sankuai.meituan.zcmap.geocode.impl.MeituanGeocoder;

public class GeocoderProxy implements Geocoder {

    Geocoder delegate;

    public GeocoderProxy(Context context) {
        // 1 selects AMap and 2 selects the Meituan service. The choice is fixed at construction,
        // so a later saveConfig only affects proxies created afterwards.
        int searchType = MapConfig.getGeoSearchType(context);
        if (searchType == 1) {
            delegate = new AMapGeocoder(context);
        } else if (searchType == 2) {
            delegate = new MeituanGeocoder(context);
        }
    }

    @Override
    public void reverseGeocode(LatLng latLng) {
        delegate.reverseGeocode(latLng);
    }

    @Override
    public void setListener(GeocodeListener listener) {
        delegate.setListener(listener);
    }
}
