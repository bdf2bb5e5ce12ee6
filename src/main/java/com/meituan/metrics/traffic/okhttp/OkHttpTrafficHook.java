/*
 * Installs the same metering network interceptor on either an OkHttp 3 builder or an OkHttp 2
 * client. For each request it builds a TrafficTracker, reports URL, headers and body length before
 * proceeding down the chain, then reports the response once it returns. An IOException from the
 * chain is reported as the error and rethrown, so the interceptor only observes. Neither installer
 * checks for an earlier install, so calling one twice meters each request twice.
 */
package com.meituan.metrics.traffic.okhttp;

import com.meituan.metrics.ErrorReporter;
import com.meituan.metrics.traffic.TrafficManager;
import com.meituan.metrics.traffic.TrafficTracker;
import com.meituan.metrics.traffic.TrafficTrackers;

import java.io.IOException;

/**
 * Meters the traffic of an OkHttp client (OkHttp 3 builder or OkHttp 2 client): each exchange goes
 * to the TrafficManager once the metrics library is initialised.
 */
public final class OkHttpTrafficHook {

    public static void install(okhttp3.OkHttpClient.Builder builder) {
        builder.addNetworkInterceptor(new okhttp3.Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                okhttp3.Request request = chain.request();
                // Without a config the request passes through unchanged and no tracker is made.
                if (ErrorReporter.getInstance().getConfig() == null) {
                    return chain.proceed(request);
                }
                String url = request.url().toString();
                TrafficTracker tracker = TrafficTrackers.create(url, TrafficManager.getInstance());
                tracker.onRequest(url, request.headers().toMultimap());
                // contentLength is -1 for a body of unknown length and is reported as it is.
                tracker.onRequestSize(request.body() == null ? 0 : request.body().contentLength());
                try {
                    // Only an IOException from proceed reaches onError; the reported response size
                    // is the declared body length, and the body itself is not read.
                    okhttp3.Response response = chain.proceed(request);
                    tracker.onResponse(response.code(), response.message(), response.headers().toMultimap());
                    tracker.onResponseSize(response.body() == null ? 0 : response.body().contentLength());
                    return response;
                } catch (IOException e) {
                    tracker.onError(e.toString());
                    // Rethrowing leaves the failure the caller sees unchanged.
                    throw e;
                }
            }
        });
    }

    /**
     * OkHttp 2 form of the interceptor above, appended to the client's network interceptor list;
     * the URL comes from urlString instead of url().
     */
    public static void install(com.squareup.okhttp.OkHttpClient client) {
        client.networkInterceptors().add(new com.squareup.okhttp.Interceptor() {
            @Override
            public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                com.squareup.okhttp.Request request = chain.request();
                if (ErrorReporter.getInstance().getConfig() == null) {
                    return chain.proceed(request);
                }
                String url = request.urlString();
                TrafficTracker tracker = TrafficTrackers.create(url, TrafficManager.getInstance());
                tracker.onRequest(url, request.headers().toMultimap());
                tracker.onRequestSize(request.body() == null ? 0 : request.body().contentLength());
                try {
                    com.squareup.okhttp.Response response = chain.proceed(request);
                    tracker.onResponse(response.code(), response.message(), response.headers().toMultimap());
                    tracker.onResponseSize(response.body() == null ? 0 : response.body().contentLength());
                    return response;
                } catch (IOException e) {
                    tracker.onError(e.toString());
                    throw e;
                }
            }
        });
    }
}
