/*
 * Holds one lazily built Retrofit client that sends OneId requests and converts responses into
 * RealResponse with Gson. The call factory is read only when the instance is constructed. A
 * setCallFactory call therefore takes effect only before the first getInstance or after release,
 * which clears both the factory and the instance.
 */
package com.meituan.android.common.unionid.oneid.network;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class StatisticsApiRetrofit {

    private static volatile StatisticsApiRetrofit sInstance;
    private Retrofit retrofit;
    private static RawCall.Factory externalFactory = null;

    private StatisticsApiRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl("http://api-unionid.example/unionid/")
                .callFactory(externalFactory != null ? externalFactory : StatisticsCallFactory.getInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Double-checked locking; sInstance is volatile, so other threads see a fully built instance.
     */
    public static StatisticsApiRetrofit getInstance() {
        if (sInstance == null) {
            synchronized (StatisticsApiRetrofit.class) {
                if (sInstance == null) {
                    sInstance = new StatisticsApiRetrofit();
                }
            }
        }
        return sInstance;
    }

    public static void release() {
        externalFactory = null;
        sInstance = null;
    }

    public static void setCallFactory(RawCall.Factory factory) {
        externalFactory = factory;
    }

    public Call<RealResponse> postData(@Url String url, @Body RequestBody body) {
        ReportApiRetrofitService statisticsApi = retrofit.create(ReportApiRetrofitService.class);
        return statisticsApi.postData(url, body);
    }

    public Call<RealResponse> putData(@Url String url, @Body RequestBody body) {
        ReportApiRetrofitService statisticsApi = retrofit.create(ReportApiRetrofitService.class);
        return statisticsApi.putData(url, body);
    }
}
