/*
 * Retrofit-style declaration of the log upload call: one POST to the fe_perf path. The header only
 * declares gzip, so the caller must already have compressed the body.
 */
package com.meituan.android.common.kitefly;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * The KiteFly report endpoint; the body is the gzip-compressed log payload.
 */
interface LogUploadService {
    @Headers("Content-Encoding:gzip")
    @POST("fe_perf")
    Call<StatusResponse> postLogData(@Body RequestBody body);
}
