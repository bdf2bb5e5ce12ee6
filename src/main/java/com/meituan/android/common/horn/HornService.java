/*
 * Declares two HTTP calls: a GET on "horn" taking query and header maps and returning a raw body,
 * and a POST of a prepared body to an absolute reporting endpoint, returning
 * HornManager.StatusBody.
 */
package com.meituan.android.common.horn;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.Map;

interface HornService {
  /**
   * Asks the server for an uncompressed response.
   */
  @Headers("Accept-Encoding:identity")
  @GET("horn")
  Call<ResponseBody> loadBabelConfig(@QueryMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

  /**
   * Marks the posted body as gzip-encoded.
   */
  @Headers("Content-Encoding:gzip")
  @POST("https://report.meituan.com/fe_perf")
  Call<HornManager.StatusBody> postLogData(@Body RequestBody body);
}
