/*
 * Supplies the networking setup that NetworkConfig asks for: an interceptor list holding one
 * logger, an OkHttp call factory whose client has the traffic hook installed, and a network
 * environment value of 1. The nested interceptor logs the URL, passes the request down the chain,
 * then logs the response URL and the elapsed time.
 */
package com.meituan.smartcar.component.sdk;

import com.meituan.metrics.traffic.okhttp.OkHttpTrafficHook;
import com.meituan.passport.core.NetworkConfig;
import com.meituan.smartcar.utils.Logger;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * RestAdapterHookImpl
 * 网络库相关初始化
 */
public class RestAdapterHookImpl extends NetworkConfig {

    @Override
    public List<Interceptor> addInterceptors() {
        // A fresh list is built on every call, so a caller that adds to it changes no shared
        // instance.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new LoggingInterceptor());
        return interceptors;
    }

    /**
     * 获取请求来源,如果采用okhttp就采用这个
     *
     * @return 采用okhttp
     */
    @Override
    public RawCall.Factory getCallFactory() {
        OkHttpClient okHttpClient = new OkHttpClient();
        // The hook is installed before the client is wrapped, so the returned factory is built on
        // the already hooked client.
        OkHttpTrafficHook.install(okHttpClient);
        return OkHttpCallFactory.create(okHttpClient);
    }

    @Override
    public int getNetEnv() {
        return 1;
    }

    private class LoggingInterceptor implements Interceptor {
        private static final String TAG = "Network";

        @Override
        public RawResponse intercept(Chain chain) throws IOException {
            Request request = chain.request();

            long t1 = System.nanoTime();
            Logger.logDebug(TAG, String.format("Sending request: [%s]", request.url()));

            RawResponse response = chain.proceed(request);

            long t2 = System.nanoTime();
            // Elapsed nanoseconds divided by 1e6 give milliseconds, so 12,345,678 ns prints as
            // 12.3ms. If proceed throws, this line is skipped and only the send log remains.
            Logger.logDebug(TAG, String.format("Received response: [%s] %.1fms",
                    response.url(), (t2 - t1) / 1e6d));

            return response;
        }
    }
}
