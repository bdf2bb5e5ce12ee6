package com.meituan.passport.service;

import com.meituan.passport.errorchain.rx.YodaRetryHandler;

import rx.Observable;

/**
 * Bridges the verification callback to the credential login, passing on the verification's request
 * and response code.
 */
final class LoginObservableFactory implements YodaRetryHandler.VerifyCallback {
    private final LoginV7Service service;

    private LoginObservableFactory(LoginV7Service service) {
        this.service = service;
    }

    public static YodaRetryHandler.VerifyCallback create(LoginV7Service service) {
        return new LoginObservableFactory(service);
    }

    @Override
    public Observable verify(String requestCode, String responseCode) {
        return service.verifyBinding(requestCode,responseCode);
    }

}
