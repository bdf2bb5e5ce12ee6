/*
 * Reverse-geocodes through the Meituan map SDK's ReGeoCodeSearch, which holds one Query built in
 * the constructor with a 3000 radius and the "GENERAL" scenario. Each reverseGeocode call writes
 * the new location into that shared query and starts an asynchronous search. The callback then
 * reports the formatted address or an error to the current listener.
 */
package com.sankuai.meituan.zcmap.geocode.impl;

import android.content.Context;

import com.sankuai.meituan.mapsdk.services.geo.ReGeoCodeResult;
import com.sankuai.meituan.mapsdk.services.geo.ReGeoCodeSearch;
import com.sankuai.meituan.zcmap.LatLng;
import com.sankuai.meituan.zcmap.geocode.GeocodeListener;
import com.sankuai.meituan.zcmap.geocode.Geocoder;

public class MeituanGeocoder implements Geocoder {

    private final ReGeoCodeSearch reGeoCodeSearch;
    private final ReGeoCodeSearch.Query query;
    private GeocodeListener listener;

    public MeituanGeocoder(Context context) {
        query = new ReGeoCodeSearch.Query().setRadius(3000).setScenario("GENERAL");
        reGeoCodeSearch = new ReGeoCodeSearch(context, query);
        reGeoCodeSearch.setCallback(new com.sankuai.meituan.mapsdk.services.ResultCallback<ReGeoCodeResult>() {
            @Override
            public void onSuccess(ReGeoCodeResult reGeoCodeResult) {
                if (listener != null) {
                    listener.onAddress(reGeoCodeResult.getFormattedAddress());
                }
            }

            @Override
            public void onError(int i, String s) {
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    @Override
    public void reverseGeocode(LatLng latLng) {
        // The location goes in as longitude-first text, so LatLng(39.9, 116.4) becomes
        // "116.4,39.9". It is set on the same query object every call.
        query.setLocation(latLng.toCoordinateString());
        reGeoCodeSearch.executeAsync();
    }

    @Override
    public void setListener(GeocodeListener listener) {
        this.listener = listener;
    }
}
