/*
 * Declares the Retrofit POST that sends an error report to locate/v2/sdk/error.
 */
package com.meituan.android.common.locate.remote;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;

public interface IErrorReportApi {

    /**
     * Every call carries the fixed header gzipped:1 along with the body the caller builds.
     */
    @Headers("gzipped:1")
    @POST("locate/v2/sdk/error")
    Call<ResponseBody> send2ErrorLog(@Body RequestBody body);
}
