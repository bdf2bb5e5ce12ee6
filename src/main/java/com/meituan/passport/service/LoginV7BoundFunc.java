/*
 * Adapts LoginV7Service's credential login to a Func2 of fingerprint and uuid, with the two
 * verification codes fixed at creation. LoginV7Service.verifyBinding creates one for each
 * verification and hands it to RxSubscriptions.defer.
 */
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
    private final String requestCode;
    private final String responseCode;

    private LoginV7BoundFunc(LoginV7Service service, String requestCode, String responseCode) {
        this.service = service;
        this.requestCode = requestCode;
        this.responseCode = responseCode;
    }

    public static Func2<String, String, Observable<User>> create(LoginV7Service service, String requestCode, String responseCode) {
        return new LoginV7BoundFunc(service, requestCode, responseCode);
    }

    @Override
    public Observable<User> call(String fingerprint, String uuid) {

        // Argument order matters: the stored codes come first, then the fingerprint and uuid given
        // at call time.
        return service.loginV7Credentials(requestCode, responseCode, fingerprint, uuid);
    }
}
