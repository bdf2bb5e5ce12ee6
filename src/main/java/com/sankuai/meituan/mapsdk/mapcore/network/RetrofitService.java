/*
 * Enum singleton that builds one Retrofit instance in a static initializer. The OkHttp client has
 * 10-second connect and read timeouts, connection retry, the traffic hook and
 * GzipMetricsInterceptor, and Retrofit adds Gson conversion and RequestLogInterceptor on top.
 * createApi generates service interfaces from this shared instance, as CommonManager does for its
 * config endpoint.
 */
package com.sankuai.meituan.mapsdk.mapcore.network;

import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public enum RetrofitService {

    INSTANCE;

    private static Retrofit retrofit;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        com.meituan.metrics.traffic.okhttp.OkHttpTrafficHook.install(builder);
        OkHttpClient okHttpClient = builder.connectTimeout(10, TimeUnit.SECONDS).
                readTimeout(10, TimeUnit.SECONDS).
                retryOnConnectionFailure(true).
                addInterceptor(new GzipMetricsInterceptor()).
                build();
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("mapsdk.base.url", "https://mapconfig.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addInterceptor(new RequestLogInterceptor())
                .callFactory(OkHttp3CallFactory.create(okHttpClient))
                .build();
    }

    public <T> T createApi(final Class<T> clazz) {

        return retrofit.create(clazz);
    }
}
