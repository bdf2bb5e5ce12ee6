/*
 * Declares the account service calls as annotated methods that each return an rx Observable of a
 * parsed response. They cover linking and unlinking third-party accounts, risk checks, rebinding
 * the mobile number, resetting the password, editing profile settings and avatar, and managing
 * addresses. Calls returning a Ticket yield a value that later calls such as resetPasswordCheck
 * and resetPasswordV2 accept in their ticket field.
 */
package com.meituan.passport.api;

import com.meituan.passport.pojo.Address;
import com.meituan.passport.pojo.BindInfo;
import com.meituan.passport.pojo.PrivicyPolicyResult;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.Ticket;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.http.AUTODOWNGRADE;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface OpenApi {
    /**
     * Form-encoded POST; every map entry becomes a form field, so the caller supplies all keys.
     */
    @FormUrlEncoded
    @POST(value = "/user/v1/bindthird")
    Observable<Result> bind(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(value = "/user/v1/unbindthird")
    Observable<Result> unbind(@FieldMap Map<String, String> params);

    /**
     * Each map entry is appended as a query parameter.
     */
    @GET(value = "/user/v1/thirdinfo")
    Observable<BindInfo> getBindInfo(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST(value = "/user/v3/riskcheck")
    Observable<Result> riskCheck(@Field("token") String token, @Field("fingerprint") String fingerprint, @Field(value = "uuid") String nbUuid);

    /**
     * The map adds extra form fields beside the fixed token, confirm, fingerprint and uuid fields.
     */
    @FormUrlEncoded
    @POST(value = "/user/v3/sendnew")
    Observable<Result> checkNewMobile(@Field("token") String token, @FieldMap Map<String, Object> map, @Field("confirm") String confirm, @Field("fingerprint") String fingerprint, @Field(value = "uuid") String nbUuid);

    /**
     * Carries a request and response code pair plus a ticket, along with the new mobile number and
     * its country code.
     */
    @FormUrlEncoded
    @POST(value = "/user/v4/verifynew")
    Observable<Result> rebindMobile(@Field("token") String token, @Field("mobile") String mobile, @Field("countryCode") String countryCode,
                                    @Field("requestCode") String requestCode, @Field("responseCode") String responseCode, @Field("ticket") String ticket,
                                    @Field("fingerprint") String fingerprint, @Field(value = "uuid") String nbUuid);

    /**
     * In these reset calls, uuid goes into the URL query string while the other values are sent as
     * form fields.
     */
    @FormUrlEncoded
    @POST(value = "/user/v1/resetpasswordapply")
    Observable<Ticket> checkUserName(@Field("user") String username, @Field("requestCode") String requestCode, @Field("responseCode") String responseCode,
                                     @Field("fingerprint") String fingerprint, @Query(value = "uuid") String nbUuid);

    @FormUrlEncoded
    @POST(value = "/user/v1/resetpasswordcheck")
    Observable<Ticket> resetPasswordCheck(@Field("user") String username, @Field("ticket") String ticket,
                                          @Field("fingerprint") String fingerprint, @Query(value = "uuid") String nbUuid);

    @FormUrlEncoded
    @POST(value = "/user/v2/resetpassword")
    Observable<Result> resetPasswordV2(@Field("user") String user, @Field("password") String password, @Field("ticket") String ticket,
                                       @Field("requestCode") String requestCode, @Field("responseCode") String responseCode, @Field("fingerprint") String fingerprint, @Query(value = "uuid") String nbUuid);

    /**
     * The path has no leading slash, so it resolves relative to the base URL's path instead of
     * from the host root.
     */
    @FormUrlEncoded
    @POST(value = "user/resetpassword")
    Observable<Result> resetPassword(@Field("user") String user, @Field("password") String password, @Field("password2") String password2,
                                     @Field("fingerprint") String fingerprint, @Query(value = "uuid") String nbUuid);

    /**
     * The code is the last parameter, after uuid, but it is still sent as a form field.
     */
    @FormUrlEncoded
    @POST(value = "user/v1/unlock")
    Observable<Result> riskResetPassword(@Field("username") String username, @Field("password") String password,
                                         @Field("password2") String password2, @Field("fingerprint") String fingerprint, @Query(value = "uuid") String nbUuid, @Field("code") String code);

    /**
     * The token is filled in as a path segment, whereas the address calls pass it as a query
     * parameter.
     */
    @FormUrlEncoded
    @POST(value = "/user/settings/{token}")
    Observable<User> modifyUserName(@Path(value = "token") String token, @Field("username") String username);

    /**
     * Same endpoint as modifyUserName and the avatar upload; which settings change depends only on
     * the map's keys.
     */
    @FormUrlEncoded
    @AUTODOWNGRADE
    @POST(value = "/user/settings/{token}")
    Observable<User> modifyPassword(@Path(value = "token") String token, @FieldMap Map<String, Object> map);

    /**
     * A multipart body instead of URL-encoded; both parts go out as given, so the caller builds
     * their names and contents.
     */
    @Multipart
    @POST(value = "/user/settings/{token}")
    Observable<User> uploadUserAvatarPicture(@Path(value = "token") String token, @Part MultipartBody.Part part, @Part MultipartBody.Part part2);

    @GET(value = "user/info")
    Observable<User> updateUser(@Query(value = "token") String token);

    /**
     * The token travels in the query string while the address fields go in the form body.
     */
    @FormUrlEncoded
    @POST(value = "/user/address/v2/addresses")
    Observable<Address> addAddress(@Query(value = "token") String token, @FieldMap Map<String, Object> map);

    /**
     * The id is a long placed into the path; edit and delete use POST with an action suffix.
     */
    @FormUrlEncoded
    @POST(value = "/user/address/v2/addresses/{id}/edit")
    Observable<Address> editAddress(@Path(value = "id") long id, @Query(value = "token") String token, @FieldMap Map<String, Object> map);

    /**
     * Has no body, so no form annotation is needed.
     */
    @POST(value = "/user/address/v2/addresses/{id}/delete")
    Observable<Result> deleteAddress(@Path(value = "id") long id, @Query(value = "token") String token);

    /**
     * Returns the whole list in one response, with no paging parameter.
     */
    @GET(value = "/user/address/v2/addresses")
    Observable<List<Address>> getAddresses(@Query(value = "token") String token);

    /**
     * Takes no parameters; like the other slash-less paths, it is relative to the base URL.
     */
    @GET("user/v1/privatePolicy")
    Observable<PrivicyPolicyResult> policySwitch();
}
