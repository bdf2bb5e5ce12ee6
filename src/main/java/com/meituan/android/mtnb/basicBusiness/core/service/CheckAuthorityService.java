/*
 * Declares the authority check as a Retrofit-style call: a form-encoded POST to api/v1/auth,
 * resolved against the client's base URL, with each map entry sent as one form field.
 */
package com.meituan.android.mtnb.basicBusiness.core.service;

import com.meituan.android.mtnb.basicBusiness.core.WhitelistAction.SignResponse;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

public interface CheckAuthorityService {

    @POST("api/v1/auth")
    @FormUrlEncoded
    Call<SignResponse> getCheckAuthority(@FieldMap Map<String, String> fields);
}
