package com.meituan.passport.service;

import com.meituan.passport.pojo.User;

import rx.Observable;
import rx.functions.Func2;

/**
 * Captures the verification's request and response code once, so the retried login sends them with
 * the fingerprint and uuid.
 */
final class LoginV7BoundFunc implements Func2<String, String, Observable<User>> {
    private final LoginV7Service service;
    private final String account;
    private final String password;

    private LoginV7BoundFunc(LoginV7Service service, String account, String password) {
        this.service = service;
        this.account = account;
        this.password = password;
    }

    public static Func2<String, String, Observable<User>> create(LoginV7Service service, String account, String password) {
        return new LoginV7BoundFunc(service, account, password);
    }

    @Override
    public Observable<User> call(String s1, String s2) {

        return service.loginV7Credentials(account, password, s1, s2);
    }
}
