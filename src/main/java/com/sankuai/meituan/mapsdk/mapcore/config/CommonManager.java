/*
 * Builds the GET "config" request that returns a BaseBean-wrapped Config. config first fills the
 * caller's params map with the key, uuid, sig and timestamp query parameters, then passes that
 * same map to the Retrofit interface. The returned Call is not executed here, so the caller
 * chooses to run it synchronously or asynchronously.
 */
package com.sankuai.meituan.mapsdk.mapcore.config;

import android.content.Context;

import com.sankuai.meituan.mapsdk.mapcore.device.DeviceSignature;
import com.sankuai.meituan.mapsdk.mapcore.network.NetworkMonitor;
import com.sankuai.meituan.mapsdk.mapcore.network.RetrofitService;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.mapcore.utils.KeyProvider;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.Map;

public class CommonManager {

    public static final String KEY = "key";
    public static final String UUID = "uuid";
    public static final String SIG = "sig";
    public static final String TIMESTAMP = "timestamp";

    protected CommonManager() {
    }

    public static Call<BaseBean<Config>> config(Context context, Map<String, String> params) {
        preInject(context, params);
        return SEARCH_API.config(params);
    }

    /**
     * Writes into params in place, so the map must accept put. Caller entries stored under the
     * four constant names are overwritten.
     */
    protected static void preInject(Context context, Map<String, String> params) {
        // The request's metrics interceptor reports to NetworkMonitor, which has to be obtained first.
        NetworkMonitor.obtain(context, MapsInitializer.getAppId());
        DeviceSignature deviceSignature = DeviceSignature.getInstance(context);
        params.put(KEY, KeyProvider.getKey(context));
        params.put(UUID, deviceSignature.getUuid());
        params.put(SIG, deviceSignature.getSig());
        // The timestamp is in epoch milliseconds, taken at the moment the request is built.
        params.put(TIMESTAMP, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Created once at class initialisation from the shared Retrofit instance, so every config call
     * goes through GzipMetricsInterceptor and RequestLogInterceptor.
     */
    private static final CommonApi SEARCH_API = RetrofitService.INSTANCE.createApi(CommonApi.class);

    interface CommonApi {
        @GET("config")
        Call<BaseBean<Config>> config(@QueryMap Map<String, String> searchParams);
    }
}
