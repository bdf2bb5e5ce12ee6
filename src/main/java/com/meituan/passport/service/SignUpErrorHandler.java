/*
 * Adapts SignUpApplyService.handleAlreadyRegistered to the ErrorCallback used by the
 * ApiCodeErrorHandler that the service builds in start(), returning the service's result
 * unchanged.
 */
package com.meituan.passport.service;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.callback.ErrorCallback;

final class SignUpErrorHandler implements ErrorCallback {
    private final SignUpApplyService service;

    private SignUpErrorHandler(SignUpApplyService service) {
        this.service = service;
    }

    public static ErrorCallback create(SignUpApplyService service) {
        return new SignUpErrorHandler(service);
    }

    @Override
    public boolean handle(ApiException apiException, boolean isNetworkError) {
        return service.handleAlreadyRegistered(apiException, isNetworkError);
    }
}
