/*
 * Retrofit-style service for the proxy send: getSendMessage posts the given body to the absolute
 * URL passed on each call through @Url, and yields the reply as a String Call.
 */
package com.meituan.android.mtnb.basicBusiness.proxy.service;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

/**
 * The proxy send request: the body is posted to the URL the page gave.
 */
public interface SendService {
    @POST
    Call<String> getSendMessage(@Url String url, @Body String body);
}
