/*
 * Sends a log string to a report endpoint. uploadLogs gzips the UTF-8 text, posts it as an
 * octet-stream body through a Retrofit service built lazily, and sleeps between some retries. The
 * returned TimedFlag's enabled field tells whether an HTTP 200 with a body arrived, and its
 * timestamp field holds the compressed body size. It returns null for empty content, failed
 * compression, a null call, or an attempt that yields no response, no body or an exception.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.kitefly.util.DebugLog;
import com.meituan.uuid.UuidManager;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.zip.GZIPOutputStream;

class LogUploader {
    private LogUploadService service;
    private Context context;
    /**
     * Optional. When null, a URL-connection call factory is used.
     */
    private RawCall.Factory callFactory;

    LogUploader(Context context, RawCall.Factory callFactory) {
        this.context = context;
        this.callFactory = callFactory;
    }

    /**
     * The base URL comes from the kitefly.report.base system property, with a built-in default.
     * When DebugSwitch.mockEnabled is set, the interceptor sends each request to a plain-http mock
     * host, keeping path and query and passing the original host and scheme in headers. An error
     * during that rewrite leaves the request as chain.request() returned it.
     */
    private LogUploadService createService() {
        RawCall.Factory factory = this.callFactory == null ? UrlConnectionCallFactory.create() : this.callFactory;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("kitefly.report.base", "https://log-report.example/"))
                .callFactory(factory)
                .addConverterFactory(GsonConverterFactory.create())
                .addInterceptor(new Interceptor() {
                    @Override
                    public RawResponse intercept(Chain chain) throws IOException {
                        Request request = null;
                        try {
                            request = chain.request();
                            if (DebugSwitch.mockEnabled) {
                                String url = request.url();
                                URI uri = new URI(url);
                                HttpUrl newUrl = new HttpUrl.Builder()
                                        .scheme("http")
                                        .host("mock-server.example")
                                        .encodedPath(uri.getRawPath())
                                        .query(uri.getRawQuery())
                                        .build();
                                Request.Builder builder = request.newBuilder()
                                        .url(newUrl.toString())
                                        .addHeader("MKOriginHost", uri.getHost())
                                        .addHeader("MKScheme", uri.getScheme())
                                        .addHeader("MKTunnelType", "http")
                                        .addHeader("MKAppID", "YOUR_MOCK_APP_ID");
                                String unionid = UuidManager.getInstance().getUuid(context);
                                if (!TextUtils.isEmpty(unionid)) {
                                    builder.addHeader("mkunionid", unionid);
                                }
                                request = builder.build();
                            }
                        } catch (Throwable th) {
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        return retrofit.create(LogUploadService.class);
    }
    /**
     * Sleeps longer as the remaining-retry count falls: counter 3 waits 500 ms, 2 waits 5 s, 1
     * waits 50 s, and any other value waits 60 s. An interruption ends the sleep early and is only
     * printed.
     */
    private void backoffSleep (int counter) {
        try {
            long sleep = defaultBackoffMillis();
            switch (counter) {
                case 1:
                    sleep = 50000;
                    break;
                case 2:
                    sleep = 5000;
                    break;
                case 3:
                    sleep = 500;
                    break;
                default:
                    break;
            }
            Thread.sleep(sleep);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private int getMaxRetries() {
        return defaultMaxRetries();
    }

    private int defaultMaxRetries() {
        return 3;
    }

    private long defaultBackoffMillis() {
        return 60000;
    }


    TimedFlag uploadLogs(String content) {
        TimedFlag result = null;
        if (TextUtils.isEmpty(content)) {
            return result;
        }
        boolean appEnabled = false;

        //内容gzip压缩
        byte[] logOption = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = null;
        try {
            gos = new GZIPOutputStream(bos);
            gos.write(content.getBytes("UTF-8"));
            gos.flush();
            // The gzip stream must be closed before toByteArray so its trailer is written.
            gos.close();
            bos.close();
            logOption = bos.toByteArray();
        } catch (Throwable ex) {
            logOption = null;
            DebugLog.d("FLY_DEBUG", "LogUploader triggerNetOpt", ex);
        } finally {
            try {
                bos.close();
                if (gos != null) {
                    gos.close();
                }
            } catch (IOException e) {
                DebugLog.d("FLY_DEBUG", "LogUploader triggerNetOpt", e);
            }
        }

        if (logOption == null) {
            return result;
        }

        RequestBody body = RequestBodyBuilder.build(logOption, "application/octet-stream");
        //上报流量
        long traffic = body.contentLength();
        int maxRetries = 0;
        if (service == null) {
            service = createService();
        }
        Call call = service.postLogData(body);
        if (call == null) {
            return result;
        } else {
            maxRetries = getMaxRetries();
        }
        int httpCode = -1;
        int statusCode = -1;
        // counter starts at 3 and counts down only for codes below 500 other than 200 and 413. For
        // example, three 404s sleep 500 ms, 5 s and 50 s, then leave with a false flag. A 413, a
        // 5xx, or a 200 whose status is not 200 sleeps once and stops.
        for (int counter = maxRetries;;) {
            try {
                // Each attempt executes a fresh clone because a Call can be executed only once.
                Call cloneCall = call.clone();
                Response response = cloneCall.execute();
                if (response != null) {
                    httpCode = response.code();
                    DebugLog.i("FLY_DEBUG", "loguploader url:" + response.url());
                    DebugLog.i("FLY_DEBUG", "loguploader httpCode:" + httpCode);
                    DebugLog.i("FLY_DEBUG", "loguploader message:" + response.message());
                } else {
                    backoffSleep(counter);
                    return result;
                }
                if (httpCode != 200) {
                    if (httpCode < 500 && httpCode != 413) {
                        backoffSleep(counter);
                        counter--;
                        if (counter > 0) {
                            continue;
                        }
                        break;
                    } else {
                        backoffSleep(counter);
                        break;
                    }
                } else {
                    if (response.body() != null) {
                        // The Gson converter turns the body into a StatusResponse, whose status
                        // field is the server's own result code.
                        StatusResponse temp = (StatusResponse) response.body();
                        statusCode = temp.status;
                        DebugLog.i("FLY_DEBUG", "loguploader statusCode:" + statusCode);
                    } else {
                        backoffSleep(counter);
                        return result;
                    }
                    // Set as soon as a 200 with a body arrives, even when status is not 200.
                    appEnabled = true;
                    if (httpCode == 200 && statusCode == 200) {
                        break;
                    }
                    backoffSleep(counter);
                    break;
                }
            } catch (Throwable th) {
                // An exception returns null after one sleep unless both codes were already 200.
                if (httpCode != 200 || statusCode != 200) {
                    backoffSleep(counter);
                }
                return result;
            }
        }
        result = new TimedFlag();
        result.enabled = appEnabled;
        result.timestamp = traffic;
        return result;

    }



}
