/*
 * Two raw calls whose target URL is given per call; both return the body unparsed, so the caller
 * decodes JSON or image bytes itself.
 */
package com.meituan.android.yoda.network.retrofit;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

/**
 * The verification service's requests: form posts (page data, info, verify) and the captcha image.
 */
interface YodaApi {

    /**
     * Each map entry becomes one urlencoded form field, and the call does nothing until the caller
     * executes or enqueues it.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> post(@Url String url, @FieldMap Map<String, String> params);

    @GET
    Call<ResponseBody> get(@Url String url);
}
