package com.meituan.android.mtnb.basicBusiness.proxy.service;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * The proxy send request: the body is posted to the client's URL.
 */
public interface SendService {
    @POST
    Call<String> getSendMessage(@Body String body);
}
