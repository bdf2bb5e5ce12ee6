/*
 * Wraps one lazily built Retrofit client with Gson conversion that posts crash and metrics
 * payloads as calls typed to StatusResponse. The metrics.report.base property is read only once,
 * when the client is built.
 */
package com.meituan.metrics.net.retrofit;

import com.meituan.metrics.net.model.StatusResponse;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.Body;

/**
 * ================================================
 * 具体参考 MetricsRetrofitService
 */
public class MetricsRetrofit {

    private static volatile MetricsRetrofit instance;

    private Retrofit retrofit;

    private MetricsRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("metrics.report.base", "http://frep.example/"))
                .callFactory(CallFactoryProvider.getCallFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static MetricsRetrofit getInstance(){
        if(instance == null){
            synchronized (MetricsRetrofit.class){
                if(instance == null){
                    instance = new MetricsRetrofit();
                }
            }
        }
        return instance;
    }


    public Call<StatusResponse> postCrashData(@Body RequestBody requestBody) {
        // The crash URL is absolute, so it replaces the base URL and is re-read from its property
        // on each call.
        return retrofit.create(MetricsRetrofitService.class).postCrashData(System.getProperty("metrics.crash.url", "http://mreport.example/data/collect.json"), requestBody);
    }

    public Call<StatusResponse> postMetricsData(@Body RequestBody requestBody){
        // The service's relative path api/collect is resolved against the base URL.
        return retrofit.create(MetricsRetrofitService.class).postMetricsData( requestBody);
    }
}
