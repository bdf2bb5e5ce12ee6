/*
 * SmsLoginService.success creates one of these with the SMS response and passes it to
 * RxSubscriptions.defer. Each call forwards the stored response, with the fingerprint and uuid, to
 * mobileLoginV3, which expects a NoteSmsResponse.
 */
package com.meituan.passport.service;

import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.response.SmsResponse;

import rx.Observable;
import rx.functions.Func2;

/**
 * Keeps the SMS verification response so that each fingerprint and uuid retry reuses the same note.
 */
final class MobileLoginFunc implements Func2<String, String, Observable<User>> {
    private final SmsLoginService service;
    private final SmsResponse verification;

    private MobileLoginFunc(SmsLoginService service, SmsResponse verification) {
        this.service = service;
        this.verification = verification;
    }

    public static Func2<String, String, Observable<User>> create(SmsLoginService service, SmsResponse verification) {
        return new MobileLoginFunc(service, verification);
    }

    @Override
    public Observable<User> call(String fingerprint, String uuid) {
        // The response is not checked here, because SmsLoginService.success has already ensured
        // that it is a NoteSmsResponse.
        return service.mobileLoginV3(verification,fingerprint,uuid);
    }
}
