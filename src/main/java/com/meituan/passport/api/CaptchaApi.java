/*
 * Declares two GET calls that fetch a captcha image decoded as a Bitmap for a uuid; the backup
 * path starts with a slash, so it resolves from the host root.
 */
package com.meituan.passport.api;

import android.graphics.Bitmap;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

@Deprecated
public interface CaptchaApi {
    @GET("appcaptcha")
    Observable<Bitmap> captcha(@Query(value = "uuid") String nbUuid);

    @GET("/account/appcaptcha")
    Observable<Bitmap> captchaBackup(@Query(value = "uuid") String nbUuid);
}
