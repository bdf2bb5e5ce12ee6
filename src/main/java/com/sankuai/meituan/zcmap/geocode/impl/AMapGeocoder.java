/*
 * Reverse-geocodes through the AMap search SDK. reverseGeocode starts an asynchronous query, and
 * the search listener registered in the constructor turns the result into a formatted address or
 * an error for the current GeocodeListener.
 */
package com.sankuai.meituan.zcmap.geocode.impl;

import android.content.Context;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.sankuai.meituan.zcmap.LatLng;
import com.sankuai.meituan.zcmap.geocode.GeocodeListener;
import com.sankuai.meituan.zcmap.geocode.Geocoder;

public class AMapGeocoder implements Geocoder {

    private final GeocodeSearch geocodeSearch;
    private GeocodeListener listener;

    public AMapGeocoder(Context context) {
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int i) {
                // 1000: search succeeded
                if (i == 1000) {
                    // The listener field is read when the callback fires, so a listener set after
                    // the query started still receives the outcome. With no listener set, outcomes
                    // are dropped.
                    notifyAddress(result);
                } else if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int i) {

            }
        });
    }

    private void notifyAddress(RegeocodeResult result) {
        // A successful search with a null result or a null address calls neither onAddress nor
        // onError.
        if (listener != null && result != null && result.getRegeocodeAddress() != null) {
            listener.onAddress(result.getRegeocodeAddress().getFormatAddress());
        }
    }

    @Override
    public void reverseGeocode(LatLng latLng) {
        // Searches within a radius of 500 around the point, with the query tagged with the AMap
        // coordinate type.
        RegeocodeQuery query = new RegeocodeQuery(latLng.toLatLonPoint(),
                500,
                "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void setListener(GeocodeListener listener) {
        this.listener = listener;
    }
}
