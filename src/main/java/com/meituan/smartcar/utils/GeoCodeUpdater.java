/*
 * Turns a map coordinate into city information on a background thread and reports the outcome to a
 * GeoCodeCallback on the main thread. updateGeoCode builds an HTTP client carrying the device uuid
 * and asks HttpGeoCoder for a LocationInfo2. On error code 0, matchCity fills in the city id from
 * the cached city list before onGeoCodeSuccess is posted; any other code posts onGeoCodeFailed.
 * Both outcomes are then sent as a click event by reportGeoCodeResult. A null coordinate, a
 * rejected location, a null result or an exception produces no callback at all.
 */
package com.meituan.smartcar.utils;

import android.location.Location;
import android.text.TextUtils;

import com.quavero.mtchx.ui.base.BaseActivity;
import com.meituan.android.common.locate.GeoCoder;
import com.meituan.android.common.locate.HttpGeoCoder;
import com.meituan.android.common.locate.LocationInfo2;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.metrics.traffic.httpclient.TrafficHook;
import com.meituan.smartcar.component.TaskExecutor;
import com.meituan.smartcar.presenter.CityCache;
import com.meituan.smartcar.model.response.CityBean;
import com.meituan.uuid.UuidManager;
import com.sankuai.meituan.zcmap.LatLng;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoCodeUpdater {

    private static final String TAG = GeoCodeUpdater.class.getSimpleName();

    /**
     * Created lazily by matchCity on the worker thread and reused on later calls.
     */
    private CityCache cityRepository;
    /**
     * Serves as the context for the city cache, the uuid lookup and the statistics event.
     */
    private BaseActivity activity;
    private GeoCodeCallback callback;

    public GeoCodeUpdater(BaseActivity activity, GeoCodeCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * match city by name
     */
    private void matchCity(LocationInfo2 locationInfo) {
        if (cityRepository == null) {
            cityRepository = new CityCache(activity);
        }
        CityBean cityBean = cityRepository.getCity();
        if (cityBean != null && cityBean.getCityList() != null && !cityBean.getCityList().isEmpty()) {
            // Compares the geocoded name with every cached entry by exact string equality. The
            // loop does not stop at a match, so if several entries share the name, the last one
            // with a positive id wins. An id that parses to 0 or less leaves the current city id
            // untouched.
            for (CityBean.City city : cityBean.getCityList()) {
                String cityName = locationInfo.getCityName();
                if (!TextUtils.isEmpty(cityName) && cityName.equals(city.getCityName())) {
                    int cityId = NumberParser.parseInt(city.getCityId());
                    if (cityId > 0) {
                        locationInfo.setCityId(cityId);
                    }
                }
            }
        }
    }

    private void reportGeoCodeResult(LatLng latLng, LocationInfo2 locationInfo) {

        // The event carries a single valLab entry, "custom", whose JSON holds the error code, an
        // empty message, the coordinate, and the city id and name. A JSONException keeps the
        // fields put so far.
        Map<String, Object> valLab = new HashMap<>();
        JSONObject customJsonObject = new JSONObject();
        try {
            customJsonObject.put("return_result", locationInfo.getErrorCode());
            customJsonObject.put("return_message", "");
            customJsonObject.put("lat", latLng.latitude);
            customJsonObject.put("lng", latLng.longitude);
            customJsonObject.put("city_id", locationInfo.getCityId());
            customJsonObject.put("city_name", locationInfo.getCityName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        valLab.put("custom", customJsonObject);

        StatisticsReporter.reportModelClick(activity, "b_fsw9d07g", valLab, "c_zc0i1bq4");
    }

    public void updateGeoCode(final LatLng latLng) {
        if (latLng == null) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // This first client only supplies default params and its scheme registry. The uuid
                // is set on those params, which then also configure the thread-safe client that
                // HttpGeoCoder uses.
                DefaultHttpClient httpclient = new DefaultHttpClient();
                TrafficHook.install(httpclient);
                TrafficHook.install(httpclient);
                ClientConnectionManager clientconnectionmanager = httpclient.getConnectionManager();
                HttpParams httpparams = httpclient.getParams();
                httpparams.setParameter("uuid", UuidManager.getInstance().getUuid(activity));
                DefaultHttpClient threadSafeClient = new DefaultHttpClient(new ThreadSafeClientConnManager(httpparams, clientconnectionmanager.getSchemeRegistry()), httpparams);
                TrafficHook.install(threadSafeClient);
                TrafficHook.install(threadSafeClient);
                GeoCoder geoCoder = new HttpGeoCoder(threadSafeClient);
                Location location = new Location("mars");

                try {
                    Logger.logInfo(TAG, "lng is " + latLng.longitude + "  lat is " + latLng.latitude);
                    location.setLatitude(latLng.latitude);
                    location.setLongitude(latLng.longitude);
                    // The geocoder gets a Location built from the coordinate with a fixed accuracy
                    // of 100 metres.
                    location.setAccuracy(100);

                    // If LocationUtils rejects the location, nothing else happens and no callback
                    // fires.
                    if (LocationUtils.isValidLocation(location)) {
                        final LocationInfo2 cityInfo = geoCoder.getLocationInfo(location);
                        if (cityInfo != null) {
                            if (cityInfo.getErrorCode() == 0) {
                                // matchCity runs before the callback is posted, so the
                                // LocationInfo2 passed to onGeoCodeSuccess already carries any
                                // matched city id.
                                matchCity(cityInfo);
                                TaskExecutor.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onGeoCodeSuccess(latLng, cityInfo);
                                    }
                                });
                                Logger.logInfo("updateGeoCode --- cityInfo --- " + cityInfo.getCityId() + " --- " + cityInfo.getCityName());
                            } else {
                                TaskExecutor.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onGeoCodeFailed();
                                    }
                                });
                                Logger.logError("updateGeoCode --- errorCode --- " + cityInfo.getErrorCode());
                            }
                            // Runs on the worker thread right after the callback is posted, so it
                            // may finish before the callback runs on the main thread.
                            reportGeoCodeResult(latLng, cityInfo);
                        }
                    }
                } catch (Exception e) {
                    // An exception is only logged, and the caller receives neither callback.
                    e.printStackTrace();
                    Logger.logError("GeoCodeUpdateUtil --- " + e.toString());
                }
            }
        });
    }

    /**
     * Both methods are called only through TaskExecutor.runOnMainThread.
     */
    public interface GeoCodeCallback {
        void onGeoCodeSuccess(LatLng latLng, LocationInfo2 locationInfo);

        void onGeoCodeFailed();
    }
}
