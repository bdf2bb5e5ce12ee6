/*
 * Declares the Retrofit GET call that fetches the location SDK's config from locate/v2/sdk/config.
 * It passes app, platform, version, source app, timestamp and IMEI as query parameters. The caller
 * gets the raw response body and parses it itself.
 */
package com.meituan.android.common.locate.remote;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

public interface IConfigApi {

    @GET("locate/v2/sdk/config")
    Call<ResponseBody> getConfigJsonNew(@Query("appname") String appname,
                                        @Query("platform") String platform,
                                        @Query("version") String version,
                                        @Query("source_appname") String sourceAppName,
                                        @Query("source_appver") String sourceAppVer,
                                        @Query("timestamp") String timestamp,
                                        @Query("IMEI") String imei);
}
