/*
 * Builds a new Retrofit for each base URL. All of them share one lazily created URL-connection
 * call factory and one Gson converter factory.
 */
package com.sankuai.meituan.android.knb.d;

import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public final class RetrofitFactory {

    private static RawCall.Factory factory;
    private static GsonConverterFactory converterFactory;

    public static Retrofit createRetrofit(String baseUrl) {
        if (factory == null) {
            factory = UrlConnectionCallFactory.create();
        }
        initConverter();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(factory)
                .addConverterFactory(converterFactory)
                .build();
    }

    private static void initConverter() {
        if (converterFactory == null) {
            // Built from GsonHolder's Gson, so UploadResponse bodies are decoded through
            // ImageDataDeserializer.
            converterFactory = GsonConverterFactory.create(GsonHolder.getInstance().getGson());
        }
    }
}
