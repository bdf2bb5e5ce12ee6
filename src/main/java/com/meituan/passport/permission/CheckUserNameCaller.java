package com.meituan.passport.permission;

import com.meituan.passport.binding.ParamConverter;

import rx.functions.Func2;

/**
 * Deferred user-name check. The stored values are sent as the request and response code, and the
 * runtime arguments as the fingerprint and uuid.
 */
final class CheckUserNameCaller implements Func2 {
    private final ParamConverter provider;
    private final String requestCode;
    private final String responseCode;

    private CheckUserNameCaller(ParamConverter provider, String requestCode, String responseCode) {
        this.provider = provider;
        this.requestCode = requestCode;
        this.responseCode = responseCode;
    }

    public static Func2 of(ParamConverter provider, String requestCode, String responseCode) {
        return new CheckUserNameCaller(provider, requestCode, responseCode);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return AccountRequests.checkUserNameCall(provider, requestCode, responseCode, (String) fingerprint, (String) uuid);
    }
}
