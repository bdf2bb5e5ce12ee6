/*
 * Adapts HttpGeoCoder to CityResolver, turning any unusable answer into null.
 */
package com.meituan.android.common.locate;

import android.location.Location;

import org.apache.http.client.HttpClient;

/**
 * City lookup through the locate server's reverse geocoding.
 */
public class RemoteCityResolver extends HttpGeoCoder implements CityResolver {

    public RemoteCityResolver(HttpClient httpClient) {
        super(httpClient);
    }

    @Override
    public CityInfo resolve(Location location) throws Exception {
        LocationInfo2 info = getLocationInfo(location);
        // Example: code 0 with cityId 0 gives null, as do a non-zero code and no answer at all.
        // Exceptions still propagate to the caller.
        return info != null && info.getErrorCode() == 0 && info.getCityId() > 0 ? info : null;
    }
}
