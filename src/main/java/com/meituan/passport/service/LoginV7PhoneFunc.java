/*
 * LoginV7Service.start uses this for the first login attempt. The function is wrapped by
 * RxSubscriptions.defer and forwards the fingerprint and uuid to loginV7Phone, which sends empty
 * verification codes.
 */
package com.meituan.passport.service;

import com.meituan.passport.pojo.User;

import rx.Observable;
import rx.functions.Func2;

/**
 * Adapts the fingerprint and uuid into the credential-free login.
 */
final class LoginV7PhoneFunc implements Func2<String, String, Observable<User>> {
    private final LoginV7Service service;

    private LoginV7PhoneFunc(LoginV7Service service) {
        this.service = service;
    }

    public static Func2<String, String, Observable<User>> create(LoginV7Service service) {
        return new LoginV7PhoneFunc(service);
    }

    @Override
    public Observable<User> call(String fingerprint, String uuid) {
        return service.loginV7Phone(fingerprint,uuid);
    }
}
