// Stand-in for the AMap geocode search (com.amap.api.services.geocoder.GeocodeSearch): the served search jar talks only to
// AMap's servers, which can't be reached here, so a reverse geocode asks the place stand-in that the amap.search.url setting
// names (stubs/com/quavero/mtchx/stub/OutsideServices, GET regeo?location=lng,lat) and answers 1000 with its address and
// city; without the setting, or when it doesn't answer or knows no place near the point, the request ends with the SDK's network error code (1804).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.Scanner;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    static final int CODE_NETWORK_ERROR = 1804;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the point is sent; the query's radius and coordinate type are ignored,
                // while the SDK searches within that radius.
                final RegeocodeAddress address = regeocode(query.getPoint());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(new RegeocodeResult(query, address),
                                    address == null ? CODE_NETWORK_ERROR : AMapException.CODE_AMAP_SUCCESS);
                        }
                    }
                });
            }
        }, "amap-regeocode").start();
    }

    /** The place service's address and city for the point, or null when it can't be asked. */
    private static RegeocodeAddress regeocode(LatLonPoint point) {
        String base = System.getProperty("amap.search.url");
        if (base == null) {
            return null;
        }
        try (InputStream in = new URL(String.format(Locale.US, "%sregeo?location=%f,%f", base,
                point.getLongitude(), point.getLatitude())).openStream()) {
            JSONObject result = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("result");
            JSONArray admins = result.getJSONArray("addr_info");
            String city = null;
            for (int i = 0; i < admins.length(); i++) {
                // The last addr_info entry at city level wins; with none, the city stays null.
                if ("city".equals(admins.getJSONObject(i).optString("admin_level"))) {
                    city = admins.getJSONObject(i).getString("name");
                }
            }
            return new RegeocodeAddress(result.getString("formatted_address"), city);
        } catch (Exception e) {
            return null;
        }
    }
}
