/*
 * Callback that YodaRetryHandler runs once verification has passed. verify receives the request
 * and response codes and returns a new observable that asks for the ticket again. Because it goes
 * through RxSubscriptions.toObservable, the retry carries a freshly fetched fingerprint and uuid,
 * like the first attempt.
 */
package com.meituan.passport.permission;

import com.meituan.passport.binding.ParamConverter;
import com.meituan.passport.errorchain.rx.YodaRetryHandler;

import rx.Observable;

/**
 * After verification, asks for the ticket again with the verification's codes.
 */
final class FetchTicketRetryCallback implements YodaRetryHandler.VerifyCallback {
    private final ParamConverter provider;

    private FetchTicketRetryCallback(ParamConverter provider) {
        this.provider = provider;
    }

    public static YodaRetryHandler.VerifyCallback of(ParamConverter provider) {
        return new FetchTicketRetryCallback(provider);
    }

    @Override
    public Observable verify(String requestCode, String responseCode) {
        return RxSubscriptions.toObservable(CheckUserNameCaller.of(provider, requestCode, responseCode));
    }
}
