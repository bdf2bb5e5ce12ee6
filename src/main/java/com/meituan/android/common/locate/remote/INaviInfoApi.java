/*
 * Declares, with Retrofit-style annotations, one POST call to locate/v2/sdk/trace/save that puts
 * the plain parameters in the ci query string and the encrypted parameters in the request body.
 */
package com.meituan.android.common.locate.remote;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

public interface INaviInfoApi {

    /**
     * 发送导航轨迹
     * @param plain 参数明文
     * @param cipher 参数密文
     */
    @POST("locate/v2/sdk/trace/save")
    Call<ResponseBody> sendWithPlain(@Query("ci") String plain, @Body RequestBody cipher);
}
