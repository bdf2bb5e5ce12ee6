/*
 * Adapts MobileRequestCodeService into a MappedRequest.ObservableMapper, so a chain step that
 * yields a LoginABTest continues with that service's request-code load through its static
 * accessor.
 */
package com.meituan.passport.service;

import com.meituan.passport.chain.MappedRequest;
import com.meituan.passport.pojo.LoginABTest;

import rx.Observable;

final class ABTestMapFunc implements MappedRequest.ObservableMapper {
    private final MobileRequestCodeService service;

    private ABTestMapFunc(MobileRequestCodeService service) {
        this.service = service;
    }

    public static MappedRequest.ObservableMapper create(MobileRequestCodeService service) {
        return new ABTestMapFunc(service);
    }

    @Override
    public Observable apply(Object loginABTest) {
        // The cast throws ClassCastException if the mapped value is not a LoginABTest.
        return MobileRequestCodeService.accessLoadRequestCode(service, (LoginABTest) loginABTest);
    }
}
