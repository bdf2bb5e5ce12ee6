/*
 * Declares the verification host's endpoints as a Retrofit-style interface of rx Observables. Most
 * of them post URL-encoded forms, with the device fingerprint as a field and uuid on the query
 * string. The {action} path segment is filled from an int, so the same verify and info shapes
 * serve several flows. info is overloaded between that path form and a fixed userinfo endpoint
 * that takes a mobile and a country code.
 */
package com.meituan.passport.api;

import com.meituan.passport.pojo.BaseResult;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.YodaCodeInfo;
import com.meituan.passport.pojo.YodaResult;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.Map;

import rx.Observable;

/**
 * The verification host: a verification session (request code) sends a code to the phone (info)
 * and checks the typed code (verify), which answers a one-time response code.
 */
public interface VerifyApi {
    /**
     * verify wraps its YodaCodeInfo in BaseResult, whereas both info calls answer a raw BaseResult
     * with no payload type.
     */
    @FormUrlEncoded
    @POST("/v2/ext_api/{action}/verify")
    Observable<BaseResult<YodaCodeInfo>> verify(@Path("action") int action, @FieldMap Map<String, Object> params,
                                                @Field("fingerprint") String fingerprint, @Query("uuid") String nbUuid);

    @FormUrlEncoded
    @POST("/v2/ext_api/{action}/info")
    Observable<BaseResult> info(@Path("action") int action, @FieldMap Map<String, Object> params,
                                @Field("fingerprint") String fingerprint, @Query("uuid") String nbUuid);

    @FormUrlEncoded
    @POST("/v2/ext_api/userinfo")
    Observable<BaseResult> info(@Field("mobile") String mobile, @Field("countryCode") String countryCode,
                                @Field("fingerprint") String fingerprint, @Query("uuid") String nbUuid);

    @GET("/v2/ext_api/page_data")
    Observable<YodaResult> getPageData(@Query("requestCode") String requestCode, @Query("fingerprint") String fingerprint, @Query("uuid") String nbUuid);

    /**
     * A verify with a fixed path for binding a mobile; type is an int field, and both requestCode
     * and responseCode are sent.
     */
    @FormUrlEncoded
    @POST("/v2/ext_api/setbindmobile/verify")
    Observable<BaseResult<YodaCodeInfo>> setbindmobileCodeVerify(@Field("mobile") String mobile, @Field("bindToken") String bindToken, @Field("type") int type,
                                               @Field("requestCode") String requestCode, @Field("responseCode") String responseCode,
                                               @Field("fingerprint") String fingerprint, @Query("uuid") String nbUuid);
}
