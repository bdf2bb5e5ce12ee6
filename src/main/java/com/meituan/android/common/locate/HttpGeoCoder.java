/*
 * Asks the locate server for the city at a location with a blocking GET through the given
 * HttpClient, and turns the JSON reply into a LocationInfo2.
 */
package com.meituan.android.common.locate;

import android.location.Location;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Reverse geocoding through the locate server: GET URL?lat=..&lng=.. answers
 * {"code": 0, "data": {"cityId": .., "cityName": ..}}; a non-zero code is the error code.
 */
public class HttpGeoCoder implements GeoCoder {

    /** The system property "locate.geo.url" replaces it. */
    static final String DEFAULT_URL = "https://apimobile.example/locate/v2/sdk/rgeo";

    private final HttpClient httpClient;

    public HttpGeoCoder(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public LocationInfo2 getLocationInfo(Location location) throws Exception {
        // Locale.US keeps the decimal point a dot whatever the device locale; for example,
        // latitude 39.9042 becomes lat=39.904200.
        String url = String.format(Locale.US, "%s?lat=%.6f&lng=%.6f",
                System.getProperty("locate.geo.url", DEFAULT_URL), location.getLatitude(), location.getLongitude());
        HttpResponse response = httpClient.execute(new HttpGet(url));
        try {
            // A non-200 status or a reply without a body gives null rather than an error code.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || response.getEntity() == null) {
                return null;
            }
            // A reply that is not valid JSON throws to the caller.
            JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
            LocationInfo2 info = new LocationInfo2();
            // A reply without a code reads as -1, so it never passes as success.
            info.setErrorCode(json.optInt("code", -1));
            JSONObject data = json.optJSONObject("data");
            // Without data, the city id stays 0 and the name stays null.
            if (data != null) {
                info.setCityId(data.optInt("cityId"));
                info.setCityName(data.optString("cityName", null));
            }
            return info;
        } finally {
            // This runs on every path, including a parse exception, so the response content is
            // always drained.
            EntityUtils.consumeQuietly(response.getEntity());
        }
    }
}
