/*
 * Adapts RiskCheckService.handleApiException to ErrorCallback so it can be given to an
 * ApiCodeErrorHandler. The service creates one as its failureHandler field, and the boolean result
 * is passed back unchanged.
 */
package com.meituan.passport.service;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.callback.ErrorCallback;

final class RiskCheckErrorHandler implements ErrorCallback {
    private final RiskCheckService riskCheckService;

    private RiskCheckErrorHandler(RiskCheckService riskCheckService) {
        this.riskCheckService = riskCheckService;
    }

    public static ErrorCallback create(RiskCheckService riskCheckService) {
        return new RiskCheckErrorHandler(riskCheckService);
    }

    @Override
    public boolean handle(ApiException apiException, boolean isNetworkError) {
        return riskCheckService.handleApiException(apiException, isNetworkError);
    }
}
