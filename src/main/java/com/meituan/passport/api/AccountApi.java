/*
 * Declares the passport account host's endpoints as a Retrofit-style interface in which each
 * method returns an rx Observable of the parsed reply. Every method posts a URL-encoded form.
 * @Field arguments become single form fields, @FieldMap merges a map the caller builds into the
 * same body, and @Query("uuid") goes on the URL instead of the body. Calls that answer YodaResult
 * or YodaCodeInfo return no account, while those that answer User return one.
 */
package com.meituan.passport.api;

import com.meituan.passport.pojo.LoginABTest;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.UserBaseInfo;
import com.meituan.passport.pojo.YodaCodeInfo;
import com.meituan.passport.pojo.YodaResult;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.Map;

import rx.Observable;

/**
 * The passport account host: logins, sign-up, share login and account merge.
 */
public interface AccountApi {
    /**
     * The map supplies the remaining login fields, requestCode and responseCode are sent as their
     * own fields beside it, and nbUuid goes on the query string as uuid.
     */
    @FormUrlEncoded
    @POST("/user/v7/login")
    Observable<User> loginv7(@FieldMap Map<String, Object> params, @Field("requestCode") String requestCode, @Field("responseCode") String responseCode,
                             @Field("fingerprint") String fingerprint, @Query("uuid") String nbUuid);

    /**
     * There is no map here, so every field is explicit; loginType and rememberLogin are ints and
     * are sent as their decimal text.
     */
    @FormUrlEncoded
    @POST("/user/v4/mobilelogin/apply")
    Observable<YodaResult> mobileLoginApply(@Field("mobile") String mobile, @Field("password") String password, @Field("loginType") int loginType,
                                            @Field("captcha") String captcha, @Field("captchaUuid") String captchaUuid, @Field("rememberLogin") int rememberLogin,
                                            @Field("fingerprint") String fingerprint, @Query("uuid") String nbUuid);

    /**
     * The Java parameter named note is what fills the responseCode form field.
     */
    @FormUrlEncoded
    @POST("/user/v3/mobilelogin")
    Observable<User> mobileLoginv3(@FieldMap Map<String, Object> params, @Field("responseCode") String note,
                                   @Field("fingerprint") String fingerprint, @Query("uuid") String nbUuid);

    /**
     * checkOnly is an int form field sent next to loginType and partner; the reply is a
     * YodaResult, not a User.
     */
    @FormUrlEncoded
    @POST("/user/v1/requestcode")
    Observable<YodaResult> peaseRequestCode(@FieldMap Map<String, Object> params, @Field("loginType") int loginType, @Field("partner") String partner,
                                            @Field("checkOnly") int checkOnly, @Field("fingerprint") String fingerprint, @Query("uuid") String nbUuid);

    @FormUrlEncoded
    @POST("/user/v1/login/abtest")
    Observable<LoginABTest> loginABTest(@FieldMap Map<String, Object> params, @Field("cityId") int cityId,
                                        @Field("fingerprint") String fingerprint, @Query("uuid") String nbUuid);

    /**
     * The uuid query argument comes before the cityId form field in the parameter list. The
     * annotations, not the argument order, decide where each value goes.
     */
    @FormUrlEncoded
    @POST("/user/v2/signup")
    Observable<User> mobileSignUp(@FieldMap Map<String, Object> params, @Field("fingerprint") String fingerprint, @Query("uuid") String nbUuid,
                                  @Field("cityId") int cityId);

    /**
     * Takes only the mobile and the device fields, and answers a YodaCodeInfo, the type that
     * VerifyApi.verify wraps in BaseResult.
     */
    @FormUrlEncoded
    @POST("/user/v2/signupapply")
    Observable<YodaCodeInfo> signUpApply(@Field("mobile") String mobile, @Field("fingerprint") String fingerprint, @Query("uuid") String nbUuid,
                                         @Field("cityId") int cityId);

    @FormUrlEncoded
    @POST("/user/v1/ticketlogin")
    Observable<UserBaseInfo> ticketLoginCheck(@Field("ticket") String ticket, @Field("fingerprint") String fingerprint, @Query("uuid") String nbUuid);

    /**
     * setNewUserPassword is a boolean form field with the same name as
     * AppComponent.Config.isSetNewUserPassword, which always answers false.
     */
    @FormUrlEncoded
    @POST("/user/v1/connect")
    Observable<User> connect(@Field("type") String type, @Field("token") String token, @Field("openid") String openid,
                             @Field("setNewUserPassword") boolean setNewUserPassword, @Field("fingerprint") String fingerprint, @Query("uuid") String nbUuid);

    /**
     * Neither share-login call sends a fingerprint or a uuid, unlike the login calls above.
     */
    @FormUrlEncoded
    @POST("/user/v1/sharelogin")
    Observable<User> shareLogin(@Field("username") String username, @Field("ticket") String ticket, @Field("biz") String biz);

    @FormUrlEncoded
    @POST("/user/v2/sharelogin")
    Observable<User> shareLoginV2(@Field("token") String token, @Field("shareLoginMobile") String shareLoginMobile, @Field("loginMobile") String loginMobile);

    @FormUrlEncoded
    @POST("/user/v1/unionuser")
    Observable<Result> unionUser(@Field("token") String token, @Field("mergeToken") String mergeToken, @Field("mergeFrom") String mergeFrom);

    @FormUrlEncoded
    @POST("/user/v1/verifylogin")
    Observable<User> verifyLogin(@Field("responseCode") String responseCode, @Field("userTicket") String userTicket, @Field("requestCode") String requestCode,
                                 @Field("fingerprint") String fingerprint);

    /**
     * needMessage is a boxed Integer, so a caller may pass null there.
     */
    @FormUrlEncoded
    @POST("/user/v1/bindmobilelogin")
    Observable<User> bindmobilelogin(@Field("mobile") String mobile, @Field("code") String code, @Field("ticket") String ticket,
                                     @Field("needMessage") Integer needMessage, @Field("name") String name, @Field("mail") String mail);

    /**
     * bindmobilelogin above takes the same mobile, ticket, name and mail plus a code, where this
     * call takes a captcha and answers only a Result.
     */
    @FormUrlEncoded
    @POST("/user/v1/bindmobilelogincode")
    Observable<Result> bindMobileLoginCode(@Field("mobile") String mobile, @Field("captcha") String captcha, @Field("ticket") String ticket,
                                            @Field("name") String name, @Field("mail") String mail);
}
