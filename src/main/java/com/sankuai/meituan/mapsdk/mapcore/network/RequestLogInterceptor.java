/*
 * Retrofit-level interceptor that logs each request URL through MapLog.debug and passes the
 * request on unchanged. RetrofitService installs it on the Retrofit builder.
 */
package com.sankuai.meituan.mapsdk.mapcore.network;

import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class RequestLogInterceptor implements Interceptor {
    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        MapLog.debug(request.url());
        return chain.proceed(request);
    }
}
