/*
 * Builds the ticket request once RxSubscriptions has the device fingerprint and uuid: call
 * receives those two values as its arguments and passes them to AccountRequests.checkUserNameCall
 * together with the account the provider holds.
 */
package com.meituan.passport.permission;

import com.meituan.passport.binding.ParamConverter;

import rx.functions.Func2;

/**
 * Asks for a reset-password ticket for the account the provider gives, before any verification.
 */
final class FetchTicketCaller implements Func2 {
    private final ParamConverter provider;

    private FetchTicketCaller(ParamConverter provider) {
        this.provider = provider;
    }

    public static Func2 of(ParamConverter provider) {
        return new FetchTicketCaller(provider);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        // The raw Func2 hands its arguments over as Object, and they are cast to String; any other
        // type throws ClassCastException.
        return AccountRequests.checkUserNameCall(provider, "", "", (String) fingerprint, (String) uuid);
    }
}
