package com.meituan.passport.service;

import rx.functions.Func2;

/**
 * Carries the city id into the sign-up request. The chain provides the fingerprint and uuid as Strings.
 */
final class SignUpApplyFunc implements Func2 {
    private final SignUpApplyService service;
    private final int cityId;

    private SignUpApplyFunc(SignUpApplyService service, int cityId) {
        this.service = service;
        this.cityId = cityId;
    }

    public static Func2 create(SignUpApplyService service, int cityId) {
        return new SignUpApplyFunc(service, cityId);
    }

    @Override
    public Object call(Object fingerprint, Object uuid) {
        return service.applySignUp(cityId, (String) fingerprint, (String) uuid);
    }
}
