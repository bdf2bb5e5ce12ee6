/*
 * Wraps one process-wide AMap location client that uses default options. The listener is installed
 * once in the constructor and forwards each result to whatever callback is set at that moment.
 * Callers set the callback and then call startLocation; stopLocation ends updates, and the
 * callback stays set afterwards.
 */
package com.garsanex.braretix.location.helper;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garsanex.braretix.location.bean.LocationInfo;
import com.garsanex.braretix.location.callback.LocationCallback;

/**
 * 定位（高德定位客户端）：每次定到位置交给回调，定位失败报错误码
 */
public class LocationHelper {
    private static LocationHelper instance;
    private final Context context;
    private final AMapLocationClient client;
    private LocationCallback callback;

    private LocationHelper(Context context) {
        this.context = context.getApplicationContext();
        client = new AMapLocationClient(this.context);
        client.setLocationOption(new AMapLocationClientOption());
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Results that arrive before a callback is set, or after it is set to null, are
                // dropped.
                if (callback == null) {
                    return;
                }
                // Any non-zero AMap error code goes to onLocationError, and no LocationInfo is
                // built.
                if (location.getErrorCode() != 0) {
                    callback.onLocationError(location.getErrorCode());
                    return;
                }
                LocationInfo info = new LocationInfo();
                info.city = location.getCity();
                // city and cityName both come from getCity, so they are always equal.
                info.cityName = location.getCity();
                info.latitude = location.getLatitude();
                info.longitude = location.getLongitude();
                info.address = location.getAddress();
                callback.onLocated(info);
            }
        });
    }

    public static synchronized LocationHelper getInstance(Context context) {
        // Compares application contexts by identity; a different one builds a new helper and
        // client, dropping the old instance and its callback.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public void setLocationCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void startLocation() {
        client.startLocation();
    }

    public void stopLocation() {
        client.stopLocation();
    }
}
