/*
 * Looks up an address for a coordinate and reports it to the listener set here.
 */
package com.sankuai.meituan.zcmap.geocode;

import com.sankuai.meituan.zcmap.LatLng;

public interface Geocoder {

    void reverseGeocode(LatLng latLng);

    void setListener(GeocodeListener listener);
}
