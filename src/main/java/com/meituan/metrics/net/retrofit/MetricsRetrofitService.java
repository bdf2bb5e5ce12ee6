package com.meituan.metrics.net.retrofit;

import com.meituan.metrics.net.model.StatusResponse;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.http.AUTODOWNGRADE;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

/**
 * ================================================
 * 通用接口定义,
 */
public interface MetricsRetrofitService {

    /**
     * 上传崩溃信息
     * @param url    这里的@Url 的调用方式,具体参见 {@link com.sankuai.meituan.retrofit2.Retrofit#baseUrl}
     */
    @Headers({"Accept-Charset: UTF-8", "Content-Encoding: gzip"})
    @POST
    Call<StatusResponse> postCrashData(@Url String url, @Body RequestBody requestBody);

    /**
     * 上传Metrics消息(NetQuality等)
     */
    @AUTODOWNGRADE
    @Headers({"Accept-Charset: UTF-8", "Content-Encoding: gzip"})
    @POST("api/collect")
    Call<StatusResponse> postMetricsData( @Body RequestBody requestBody);



}
